/*
 * Implements the application-wide activity lifecycle callbacks with all seven hooks left empty.
 * Registering it reacts to no activity creation, start, resume, pause, stop, state save or
 * destruction.
 */
package com.beltera.mcs

import android.app.Activity
import android.app.Application
import android.os.Bundle

class CardAppActivityLifeCycleCallback : Application.ActivityLifecycleCallbacks {
    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityResumed(activity: Activity) {

    }
}
