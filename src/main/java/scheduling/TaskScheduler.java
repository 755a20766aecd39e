package scheduling;

import com.google.android.gms.gcm.OneoffTask;

import androidx.work.impl.model.WorkSpec;

public class TaskScheduler {
    // Always fails: the body throws a NullPointerException.
    public OneoffTask createTask(WorkSpec settings) {
        throw null;
    }
}
