package app.entrypoints;

import dagger.hilt.android.flags.FragmentGetContextFix;

import java.util.Set;

/**
 * Entry points that Hilt's own code reads from the application component.
 */
public final class SingletonEntryPoints {
    private SingletonEntryPoints() {
    }

    /**
     * The flags that turn off the fragment getContext fix; an empty set keeps the fix on.
     */
    public interface Entry extends FragmentGetContextFix.FragmentGetContextFixEntryPoint {
        Set<Boolean> booleanSet();

        @Override
        default Set<Boolean> getDisableFragmentGetContextFix() {
            return booleanSet();
        }
    }
}
