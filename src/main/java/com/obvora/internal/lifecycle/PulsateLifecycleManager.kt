/*
 * Tracks the host app's activity, fragment and process lifecycle and republishes it as four
 * StateFlows of session, app, activity and fragment events, which PulsateLifecycleListener
 * subclasses collect. Activity callbacks update mCurrentActivity and the activity flow, but
 * create, start, pause and resume skip Pulsate's own call-to-action and notification-click
 * activities. Each resume also re-registers this object for recursive fragment callbacks on the
 * activity's support FragmentManager. Process start and stop come from ProcessLifecycleOwner once
 * init has posted the observer to the main thread, and isAppInForeground combines the stored
 * activity with the last process event.
 */
package com.obvora.internal.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.fcm.helper.PulsateNotificationClickActivity
import com.obvora.internal.features.fcm.helper.PulsateNotificationClickButtonActivity
import com.obvora.internal.lifecycle.events.PulsateActivityEvent
import com.obvora.internal.lifecycle.events.PulsateAppEvent
import com.obvora.internal.lifecycle.events.PulsateFragmentEvent
import com.obvora.internal.lifecycle.events.PulsateSessionEvent
import com.obvora.internal.util.PulsateCallToActionActivity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class PulsateLifecycleManager : Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver, FragmentManager.FragmentLifecycleCallbacks() {


    @JvmField
    internal var mCurrentActivity: Activity? = null

    /**
     * Each MutableStateFlow is written only inside this class and exposed read-only, and all four
     * start at OnDefault. A StateFlow compares values by equals, so assigning a value equal to the
     * current one emits nothing, and a slow collector sees only the latest value.
     */
    private val _pulsateSessionEventFlow = MutableStateFlow<PulsateSessionEvent>(PulsateSessionEvent.OnDefault)
    val pulsateSessionEventFlow: StateFlow<PulsateSessionEvent> = _pulsateSessionEventFlow.asStateFlow()

    private val _pulsateAppEventFlow = MutableStateFlow<PulsateAppEvent>(PulsateAppEvent.OnDefault)
    val pulsateAppEventFlow: StateFlow<PulsateAppEvent> = _pulsateAppEventFlow.asStateFlow()

    private val _pulsateActivityEventFlow = MutableStateFlow<PulsateActivityEvent>(PulsateActivityEvent.OnDefault)
    val pulsateActivityEventFlow: StateFlow<PulsateActivityEvent> = _pulsateActivityEventFlow.asStateFlow()

    private val _pulsateFragmentEventFlow = MutableStateFlow<PulsateFragmentEvent>(PulsateFragmentEvent.OnDefault)
    val pulsateFragmentEventFlow: StateFlow<PulsateFragmentEvent> = _pulsateFragmentEventFlow.asStateFlow()

    /**
     * Returns true only when an activity is tracked and the last process event is OnAppStart. For
     * example, after the process onStop mCurrentActivity is null, so the result is false. Before
     * the posted observer registration has run, the app event is still OnDefault, so the result is
     * also false.
     */
    fun isAppInForeground(): Boolean {
        log("PulsateLifecycleManager - isAppInForeground get()")

        if (mCurrentActivity == null) {
            log("PulsateLifecycleManager - isAppInForeground get() - mCurrentActivity == null - return false")
            return false
        }

        if (_pulsateAppEventFlow.value != PulsateAppEvent.OnAppStart) {
            log("PulsateLifecycleManager - isAppInForeground get() - _pulsateAppEventFlow.value != PulsateAppEvent.OnAppStart - ${_pulsateAppEventFlow.value} - return false")
            return false
        }

        log("PulsateLifecycleManager - isAppInForeground get() - return true")
        return true
    }

    /**
     * Writes the tracked activity's simple class name and the current value of all four flows
     * through the debug logger, and changes no state.
     */
    fun logCurrentState() {
        log("PulsateLifecycleManager - logCurrentState()")

        if (mCurrentActivity == null) {
            log("PulsateLifecycleManager - logCurrentState() - mCurrentActivity == null")
        } else {
            log("PulsateLifecycleManager - logCurrentState() - mCurrentActivity == ${mCurrentActivity!!.javaClass.simpleName}")
        }

        log("PulsateLifecycleManager - logCurrentState() - _pulsateSessionEventFlow == ${_pulsateSessionEventFlow.value}")
        log("PulsateLifecycleManager - logCurrentState() - _pulsateAppEventFlow == ${_pulsateAppEventFlow.value}")
        log("PulsateLifecycleManager - logCurrentState() - _pulsateActivityEventFlow == ${_pulsateActivityEventFlow.value}")
        log("PulsateLifecycleManager - logCurrentState() - _pulsateFragmentEventFlow == ${_pulsateFragmentEventFlow.value}")
    }

    /*
    * ActivityLifecycleCallbacks
    * */
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        log("PulsateLifecycleManager - onActivityCreated(activity == $activity, bundle == $bundle)")

        // Do not set the current activity or handle events for actions that come from Pulsate
        val activityClassName = activity.javaClass.simpleName
        // The filter compares simple class names, so any activity whose simple name matches one of
        // the three Pulsate activities is skipped, whatever its package.
        if (activityClassName == PulsateCallToActionActivity::class.java.simpleName
            ||
            activityClassName == PulsateNotificationClickActivity::class.java.simpleName
            ||
            activityClassName == PulsateNotificationClickButtonActivity::class.java.simpleName
        ) {
            return
        }

        mCurrentActivity = activity
        _pulsateActivityEventFlow.value = PulsateActivityEvent.OnActivityCreated(activity)
    }

    /**
     * Destroy and stop events are emitted for every activity, including the Pulsate ones filtered
     * out elsewhere, and they leave mCurrentActivity unchanged.
     */
    override fun onActivityDestroyed(activity: Activity) {
        log("PulsateLifecycleManager - onActivityDestroyed(activity == $activity)")
        _pulsateActivityEventFlow.value = PulsateActivityEvent.OnActivityDestroyed(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        log("PulsateLifecycleManager - onActivityPaused(activity == $activity)")

        // Do not set the current activity or handle events for actions that come from Pulsate
        val activityClassName = activity.javaClass.simpleName
        if (activityClassName == PulsateCallToActionActivity::class.java.simpleName
            ||
            activityClassName == PulsateNotificationClickActivity::class.java.simpleName
            ||
            activityClassName == PulsateNotificationClickButtonActivity::class.java.simpleName
        ) {
            return
        }

        _pulsateActivityEventFlow.value = PulsateActivityEvent.OnActivityPaused(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        log("PulsateLifecycleManager - onActivityResumed(activity == $activity)")

        // Do not set the current activity or handle events for actions that come from Pulsate
        val activityClassName = activity.javaClass.simpleName
        // This is the same name filter in inverted form: a Pulsate activity is neither tracked nor
        // reported here, but execution still goes on to the fragment registration below.
        if (!(activityClassName == PulsateCallToActionActivity::class.java.simpleName
            ||
            activityClassName == PulsateNotificationClickActivity::class.java.simpleName
            ||
            activityClassName == PulsateNotificationClickButtonActivity::class.java.simpleName)
        ) {
            mCurrentActivity = activity
            _pulsateActivityEventFlow.value = PulsateActivityEvent.OnActivityResumed(activity)
        }

        /*
        * Register Fragment lifecycle callbacks
        * */
        if (activity is AppCompatActivity) {
            // This runs on every resume, and a second registration would deliver each fragment
            // callback twice, so unregistering first keeps a single registration per
            // FragmentManager.
            activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(this)

            // Register recursively so nested fragments are tracked as well
            activity.supportFragmentManager.registerFragmentLifecycleCallbacks(this, true)
        } else if (activity is FragmentActivity) {

            // Plain FragmentActivity gets the same unregister-then-register step, while other
            // Activity types get no fragment tracking.
            activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(this)

            // Register recursively so nested fragments are tracked as well
            activity.supportFragmentManager.registerFragmentLifecycleCallbacks(this, true)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
        log("PulsateLifecycleManager - onActivitySaveInstanceState(activity == $activity, bundle == $bundle)")
        // Do nothing
    }

    override fun onActivityStarted(activity: Activity) {
        log("PulsateLifecycleManager - onActivityStarted(activity == $activity)")

        // Do not set the current activity or handle events for actions that come from Pulsate
        val activityClassName = activity.javaClass.simpleName
        if (activityClassName == PulsateCallToActionActivity::class.java.simpleName
            ||
            activityClassName == PulsateNotificationClickActivity::class.java.simpleName
            ||
            activityClassName == PulsateNotificationClickButtonActivity::class.java.simpleName
        ) {
            return
        }

        mCurrentActivity = activity
        _pulsateActivityEventFlow.value = PulsateActivityEvent.OnActivityStarted(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        log("PulsateLifecycleManager - onActivityStopped(activity == $activity)")
        _pulsateActivityEventFlow.value = PulsateActivityEvent.OnActivityStopped(activity)
    }

    /*
       * FragmentLifecycleCallbacks
       * */
    override fun onFragmentPaused(fragmentManager: FragmentManager, fragment: Fragment) {
        // Only the paused and resumed fragment callbacks are overridden; the other
        // FragmentLifecycleCallbacks methods keep their empty defaults, so no other fragment
        // events are published.
        super.onFragmentPaused(fragmentManager, fragment)
        log("PulsateLifecycleManager - onFragmentPaused(fragmentManager == $fragmentManager, fragment = $fragment)")
        _pulsateFragmentEventFlow.value = PulsateFragmentEvent.OnFragmentPaused(fragment)
    }

    override fun onFragmentResumed(fragmentManager: FragmentManager, fragment: Fragment) {
        super.onFragmentResumed(fragmentManager, fragment)
        log("PulsateLifecycleManager - onFragmentResumed(fragmentManager == $fragmentManager, fragment = $fragment)")
        _pulsateFragmentEventFlow.value = PulsateFragmentEvent.OnFragmentResumed(fragment)
    }

    /*
    * Pulsate custom listener
    * */
    fun onPulsateSessionEvent(event: PulsateSessionEvent) {
        log("PulsateLifecycleManager - onPulsateSessionEvent(event == $event)")
        // Session events arrive from callers rather than from a platform callback and are
        // republished as they are, so posting an event equal to the current one triggers no
        // emission.
        _pulsateSessionEventFlow.value = event
    }

    /*
    * DefaultLifecycleObserver
    * */
    override fun onStart(owner: LifecycleOwner) {
        log("PulsateLifecycleManager - onStart(owner == $owner)")
        // ProcessLifecycleOwner fires this once when the process moves to started, not once per
        // activity.
        _pulsateAppEventFlow.value = PulsateAppEvent.OnAppStart
    }

    override fun onStop(owner: LifecycleOwner) {
        log("PulsateLifecycleManager - onStop(owner == $owner)")
        // Clearing the tracked activity makes isAppInForeground return false until a later
        // non-Pulsate activity is created, started or resumed.
        mCurrentActivity = null
        _pulsateAppEventFlow.value = PulsateAppEvent.OnAppStop
    }

    init {
        log("PulsateLifecycleManager - init")

        // Lifecycle.addObserver must run on the main thread, so registration is posted to the main
        // looper, and the manager can be built on any thread. The registration happens only after
        // the constructor returns. A newly added observer is brought up to the current state, so
        // onStart fires at once if the process has already started.
        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.post{
            ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        }
    }

    /**
     * Every message goes through PulsateDebugLogger under the lifecycle manager's log flag and
     * tag.
     */
    private fun log(message: String) {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_PULSATE_LIFECYCLE_MANAGER,
            PulsateLogTag.PULSATE_LIFECYCLE_MANAGER,
            message
        )
    }
}
