package app.managers;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

/**
 * The entry point through which Hilt's fragment component manager builds a fragment's component.
 */
public final class FragmentComponentManagerHelper {
    private FragmentComponentManagerHelper() {
    }

    /** Implemented by the activity component. */
    public interface BuilderEntryPoint extends FragmentComponentManager.FragmentComponentBuilderEntryPoint {
    }
}
