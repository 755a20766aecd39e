/*
 * Keeps the shared SessionTimeoutManager in step with activities whose canonical class name starts
 * with com.obvora. When such an activity starts, it gets a full-screen overlay whose touches
 * restart the timer. On resume, the activity is finished if the session has timed out; otherwise
 * the manager's listener is set to finish that activity on timeout. On pause, the timer is
 * cancelled and the listener cleared, unless the session has already timed out.
 */
package app.pulsate;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.security.SecurityListener;
import app.support.SessionTimeoutManager;

/**
 * Extends the app's session timeout to activities from the com.obvora package by watching their
 * lifecycle and touches.
 */
public class PulsateActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Generated once per process, so onActivityStarted can tell that an activity restarted after a
     * stop already has its overlay.
     */
    public static final int overlayViewId = View.generateViewId();

    public final void attachTouchTracker(final View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            // The manager is fetched once, when the listener is created, and reused for every
            // touch.
            public SessionTimeoutManager sessionTimeoutManager = SessionTimeoutManager.getInstance();

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Each touch counts as user activity: the current time becomes the pause point,
                // the timer restarts and the elapsed time is cleared.
                this.sessionTimeoutManager.setPausedAt(System.currentTimeMillis());
                this.sessionTimeoutManager.restartTimer();
                this.sessionTimeoutManager.resetElapsed();
                // Returning false leaves the touch unconsumed, so it falls through to the
                // activity's own views beneath the overlay.
                return false;
            }
        });
    }

    public final void showSessionPrompt(final Activity activity) {
        final SessionTimeoutManager instance = SessionTimeoutManager.getInstance();
        // The listener captures this activity, so a timeout finishes it. It replaces any listener
        // set earlier on the shared manager.
        instance.setListener(new SecurityListener() {
            @Override
            public void onSessionTimeout(int i) {
                activity.finish();
            }
        });
        instance.restartTimer();
        instance.resetElapsed();
    }

    public final void addOverlayView(Activity activity) {
        View view = new View(activity);
        view.setId(overlayViewId);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        attachTouchTracker(view);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity.getClass().getCanonicalName().startsWith("com.obvora")) {
            SessionTimeoutManager instance = SessionTimeoutManager.getInstance();
            // If the session has already timed out, the timer and listener are left untouched.
            if (!instance.checkTimedOut(System.currentTimeMillis())) {
                instance.setPausedAt(System.currentTimeMillis());
                instance.cancelTimer();
                // Clearing the listener stops a timeout that fires later from finishing this
                // paused activity.
                instance.setListener(null);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity.getClass().getCanonicalName().startsWith("com.obvora")) {
            SessionTimeoutManager instance = SessionTimeoutManager.getInstance();
            long currentTimeMillis = System.currentTimeMillis();
            // A timeout that ran out while the activity was away closes it immediately, and no new
            // timer is started.
            if (instance.checkTimedOut(currentTimeMillis)) {
                activity.finish();
                return;
            }
            // The resume time becomes the new reference point before the timer restarts in
            // showSessionPrompt.
            instance.setPausedAt(currentTimeMillis);
            showSessionPrompt(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The id check prevents a second overlay being stacked on top of the first each time the
        // activity starts again.
        if (activity.getClass().getCanonicalName().startsWith("com.obvora") && activity.findViewById(overlayViewId) == null) {
            addOverlayView(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }
}
