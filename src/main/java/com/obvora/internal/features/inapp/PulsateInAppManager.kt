/*
 * Exposes in-app notification controls to the public API and reacts to session lifecycle events by
 * handing work to PulsateInAppManagerPrivate. Read requests answer through an optional
 * IPulsateValueListener. The duration comes from an RxJava Single from PulsateDataManager, and the
 * enabled flag comes from a coroutine launched in the inherited mScope with mHandler. Writes go
 * through the user and settings use cases inside that same scope. Requests to show, test or delete
 * in-apps are passed straight to the private manager. Of the lifecycle callbacks, only session
 * events are acted on.
 */
package com.obvora.internal.features.inapp

import com.obvora.external.pulsate.listener.IPulsateValueListener
import com.obvora.external.pulsate.manager.sub.IPulsateInAppManager
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.data.model.session.inappnotification.PulsateInAppNotification
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.settings.use_case.PulsateSettingsField
import com.obvora.internal.features.settings.use_case.PulsateSettingsUseCases
import com.obvora.internal.features.user.use_case.PulsateUserField
import com.obvora.internal.features.user.use_case.PulsateUserUseCases
import com.obvora.internal.lifecycle.PulsateLifecycleListener
import com.obvora.internal.lifecycle.events.PulsateActivityEvent
import com.obvora.internal.lifecycle.events.PulsateAppEvent
import com.obvora.internal.lifecycle.events.PulsateFragmentEvent
import com.obvora.internal.lifecycle.events.PulsateSessionEvent

import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable

import kotlinx.coroutines.launch

/**
 * Extends PulsateLifecycleListener so it receives activity, app, fragment and session callbacks;
 * pulsateDataManager is public while the other dependencies stay private.
 */
class PulsateInAppManager(
    private val pulsateInAppManagerPrivate: PulsateInAppManagerPrivate,
    private val pulsateUserUseCases: PulsateUserUseCases,
    private val pulsateSettingsUseCases: PulsateSettingsUseCases,

    val pulsateDataManager: PulsateDataManager,
): PulsateLifecycleListener(), IPulsateInAppManager {

    init {
        log("PulsateInAppManager - init")
    }

    /**
     * A null listener still triggers the settings read; the value or error is then simply dropped.
     */
    override fun getSmallInAppNotificationDuration(listener: IPulsateValueListener<Int>?) {

        log("PulsateInAppManager - getSmallInAppNotificationDuration(listener = $listener)")

        pulsateDataManager.getPulsateSettings().subscribe(object : SingleObserver<PulsateSettingsDBO> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onSuccess(pulsateSettingsDBO: PulsateSettingsDBO) {
                // Reports the stored inAppDuration as is; the setter below only ever writes
                // positive values.
                listener?.onSuccess(pulsateSettingsDBO.inAppDuration)

            }

            override fun onError(error: Throwable) {
                listener?.onError(error)
            }
        })
    }

    override fun isInAppNotificationEnabled(listener: IPulsateValueListener<Boolean>?) {

        log("PulsateInAppManager - isInAppNotificationEnabled(listener = $listener)")
        // The user-data lookup runs in a coroutine, so the listener may be called after this
        // method has returned.
        mScope.launch(mHandler) {
            try {
                pulsateUserUseCases.getUserData.invoke().let {
                    listener?.onSuccess(it.isInAppEnabled)
                }
            } catch (e: Exception) {
                // Because onSuccess is called inside the try, an exception thrown by the
                // listener's own onSuccess is also sent to its onError.
                listener?.onError(e)
            }
        }
    }

    /**
     * Activity, app and fragment events are ignored; only session events reach handleSessionEvent.
     */
    override fun onPulsateActivityEvent(event: PulsateActivityEvent) {}

    override fun onPulsateAppEvent(event: PulsateAppEvent) {}

    override fun onPulsateFragmentEvent(event: PulsateFragmentEvent) {}

    override fun onPulsateSessionEvent(event: PulsateSessionEvent) { handleSessionEvent(event) }

    override fun setInAppNotificationEnabled(enabled: Boolean) {

        log("PulsateInAppManager - setInAppNotificationEnabled(enabled = $enabled)")

        mScope.launch(mHandler) {
            // The flag is stored as the text "true" or "false" because the use case takes string
            // values; it is written before the last in-app is shown, and enabled doubles as that
            // call's animate argument.
            pulsateUserUseCases.updateUserData.invoke(PulsateUserField.UPDATE_INAPP, if (enabled) "true" else "false")
            pulsateInAppManagerPrivate.showLastInAppNotification(enabled)
        }
    }

    override fun setSmallInAppNotificationDuration(seconds: Int) {

        log("PulsateInAppManager - setSmallInAppNotificationDuration(seconds = $seconds)")

        // Zero and negative values return here without any write, so e.g. -5 leaves the stored
        // duration unchanged.
        if (seconds <= 0) return

        mScope.launch(mHandler) {
            // Stored as a decimal string, e.g. 8 becomes "8".
            pulsateSettingsUseCases.updateSettings.invoke(PulsateSettingsField.UPDATE_IN_APP_DURATION, "$seconds")
        }
    }

    private fun handleSessionEvent(event: PulsateSessionEvent) {

        log("PulsateInAppManager - handleSessionEvent()")

        // Only a successful session start and a logout have effects; block, end and default events
        // do nothing.
        when (event) {

            is PulsateSessionEvent.OnPulsateSessionStart -> {
                if (event.success) {
                    // If the start data or its inAppNotification is null, that null is passed on
                    // to the private manager as is.
                    pulsateInAppManagerPrivate.showInAppMessageFromSession(
                        event.pulsateStartAndGetData?.inAppNotification
                    )
                }
            }

            is PulsateSessionEvent.OnPulsateSessionBlock -> {}

            is PulsateSessionEvent.OnPulsateSessionEnd -> {}

            is PulsateSessionEvent.OnPulsateLogout -> pulsateInAppManagerPrivate.deleteInAppMessage()

            is PulsateSessionEvent.OnDefault -> {}
        }
    }

    /**
     * Entry point for in-app notifications that arrive from an event rather than from session
     * start; it only logs and delegates.
     */
    fun showInAppMessageFromEvent(inAppNotification: PulsateInAppNotification) {

        log("PulsateInAppManager - showInAppMessageFromEvent(inAppNotification = $inAppNotification")

        pulsateInAppManagerPrivate.showInAppMessageFromEvent(inAppNotification)
    }

    private fun log(message: String) {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_IN_APP_MANAGER,
            PulsateLogTag.PULSATE_IN_APP_MANAGER,
            message
        )
    }

    /**
     * index is forwarded unchecked to the private manager.
     */
    fun showTestInApp(index: Int) {

        log("PulsateInAppManager - showTestInApp($index)")

        pulsateInAppManagerPrivate.showTestInApp(index)
    }

    /**
     * Unlike setInAppNotificationEnabled, this delegates at once on the calling thread and leaves
     * stored user data untouched.
     */
    override fun showLastInAppNotification(animate: Boolean) {
        log("PulsateInAppManager - showLastInAppNotification()")
        pulsateInAppManagerPrivate.showLastInAppNotification(animate)
    }

}
