package app.managers;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

/**
 * What the generated fragment bases need to build a fragment's component and its context.
 */
public final class FragmentComponentManagerHelper {
    private FragmentComponentManagerHelper() {
    }

    /** The activity under a fragment's wrapped context. */
    public static Context unwrapActivity(Context context) {
        return FragmentComponentManager.findActivity(context);
    }

    public static ContextWrapper createWrapper(Context base, Fragment fragment) {
        return FragmentComponentManager.createContextWrapper(base, fragment);
    }

    public static ContextWrapper createInflaterContext(LayoutInflater inflater, Fragment fragment) {
        return FragmentComponentManager.createContextWrapper(inflater, fragment);
    }

    /** Implemented by the activity component. */
    public interface BuilderEntryPoint extends FragmentComponentManager.FragmentComponentBuilderEntryPoint {
    }
}
