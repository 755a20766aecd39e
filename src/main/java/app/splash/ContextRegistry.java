package app.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Holds the launch screen's window on its splash background: once a keep condition is set, the
 * activity's content is not drawn while the condition answers true, and is drawn from the first
 * frame on which it answers false.
 */
public final class ContextRegistry {

    /** Asked before each frame while the splash is held. */
    public interface KeepCondition {
        boolean shouldKeep();
    }

    private final Activity activity;

    private ContextRegistry(Activity activity) {
        this.activity = activity;
    }

    /** Called before the activity's super.onCreate, so the splash covers its first frame. */
    public static ContextRegistry install(Activity activity) {
        return new ContextRegistry(activity);
    }

    public void setKeepCondition(final KeepCondition condition) {
        final View content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (condition.shouldKeep()) {
                    return false;
                }
                content.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }
}
