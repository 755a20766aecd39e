/*
 * Base class that forwards the lifecycle manager's four event streams to abstract callbacks.
 * Constructing a subclass at once starts one collector per stream on its own IO-backed scope, so
 * the callbacks run off the main thread and each first receives its stream's current value. The
 * foreground check, current activity and state logging read through to the same manager.
 */
package com.obvora.internal.lifecycle

import android.app.Activity
import com.obvora.internal.PulsateProvider
import com.obvora.internal.lifecycle.events.PulsateActivityEvent
import com.obvora.internal.lifecycle.events.PulsateAppEvent
import com.obvora.internal.lifecycle.events.PulsateFragmentEvent
import com.obvora.internal.lifecycle.events.PulsateSessionEvent
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class PulsateLifecycleListener {
    abstract fun onPulsateSessionEvent(pulsateSessionEvent: PulsateSessionEvent)
    abstract fun onPulsateAppEvent(pulsateAppEvent: PulsateAppEvent)
    abstract fun onPulsateActivityEvent(pulsateActivityEvent: PulsateActivityEvent)
    abstract fun onPulsateFragmentEvent(pulsateFragmentEvent: PulsateFragmentEvent)

    /**
     * Custom getter, so the manager is looked up from PulsateProvider's DI container on every
     * access rather than cached.
     */
    private val mPulsateLifecycleManager: PulsateLifecycleManager get() = PulsateProvider.getDI().pulsateLifecycleManager()

    internal val mHandler = CoroutineExceptionHandler { _, exception ->
        PulsateProvider.getDI().pulsateNewRelicManager().caughtException(exception)
    }

    /**
     * SupervisorJob keeps the four collectors independent: an exception in one callback ends only
     * that collector, and mHandler reports it through the New Relic manager.
     */
    internal val mScope = CoroutineScope(SupervisorJob() + Dispatchers.IO + mHandler)

    /**
     * Each stream is a StateFlow, so a callback first sees the value current at subscription
     * (OnDefault if nothing has happened yet), and after that only distinct values, possibly
     * conflated.
     */
    init {
        mPulsateLifecycleManager.pulsateSessionEventFlow.onEach {
            onPulsateSessionEvent(it)
        }.launchIn(mScope)

        mPulsateLifecycleManager.pulsateAppEventFlow.onEach {
            onPulsateAppEvent(it)
        }.launchIn(mScope)

        mPulsateLifecycleManager.pulsateActivityEventFlow.onEach {
            onPulsateActivityEvent(it)
        }.launchIn(mScope)

        mPulsateLifecycleManager.pulsateFragmentEventFlow.onEach {
            onPulsateFragmentEvent(it)
        }.launchIn(mScope)
    }

    fun isAppInForeground(): Boolean {
        return mPulsateLifecycleManager.isAppInForeground()
    }

    val mCurrentActivity: Activity? get() = mPulsateLifecycleManager.mCurrentActivity

    fun logCurrentLifecycleState() {
        mPulsateLifecycleManager.logCurrentState()
    }
}
