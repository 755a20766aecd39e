package scheduling;

import com.google.android.gms.gcm.OneoffTask;

import app.tasks.TaskRequest;

public class TaskScheduler {
    // Always fails: the body throws a NullPointerException.
    public OneoffTask createTask(TaskRequest settings) {
        throw null;
    }
}
