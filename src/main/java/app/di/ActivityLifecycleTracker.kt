package app.di

import android.app.Activity
import android.app.Application
import android.os.Bundle
import startup2.isGliaInitialized
import startup2.startIfEnabled
import java.util.concurrent.atomic.AtomicInteger

/**
 * Counts activities created minus destroyed across the whole application, so it must be registered
 * before the first activity is created or the count can go negative and never hit zero.
 */
class ActivityLifecycleTracker(private val application: Application) : Application.ActivityLifecycleCallbacks {
    /**
     * Atomic so increments and decrements from any thread stay consistent.
     */
    private var activityCount = AtomicInteger(0)

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activityCount.incrementAndGet()
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        // Runs only when the count drops to exactly zero; a configuration change that recreates
        // the last activity also passes through zero but does not trigger this.
        if (activityCount.decrementAndGet() == 0 && !activity.isChangingConfigurations) { // Last activity destroyed
            if (isGliaInitialized()) {
                startIfEnabled(application)
            }
        }
    }
}
