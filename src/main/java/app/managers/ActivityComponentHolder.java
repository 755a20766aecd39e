package app.managers;

import android.app.Activity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

/**
 * Creates an activity's component from the retained component that outlives configuration
 * changes.
 */
public class ActivityComponentHolder extends ActivityComponentManager {
    public ActivityComponentHolder(Activity activity) {
        super(activity);
    }

    /** Implemented by the retained component. */
    public interface BuilderEntryPoint extends ActivityComponentManager.ActivityComponentBuilderEntryPoint {
    }
}
