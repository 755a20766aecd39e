/*
 * Routes incoming FCM messages. It returns true only for data payloads whose sender is "Pulsate".
 * If such a payload's message text contains "pulsate_test_mode", it goes to the debug manager.
 * Otherwise it is mapped to a PulsateNotification, shown, and recorded as a "push_delivery" user
 * action on a background coroutine. Exceptions from those coroutines are passed to caughtException
 * through the DI container.
 */
package com.obvora.internal.features.fcm

import com.google.firebase.messaging.RemoteMessage
import com.obvora.internal.PulsateProvider
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.fcm.notification.PulsateNotification
import com.obvora.internal.features.user.use_case.PulsateUserUseCases
import com.obvora.internal.util.PulsateUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal object PulsateFcmHandler {

    /**
     * With a SupervisorJob, one failed launch does not cancel the scope, so later messages can
     * still launch. Dispatchers.Default keeps the work off the caller's thread.
     */
    private val mScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val mHandler = CoroutineExceptionHandler { _, throwable ->
        PulsateProvider.getDI().pulsateNewRelicManager().caughtException(throwable)
    }

    fun onNewToken(token: String) {
    }

    /**
     * Returns false for a null message, an empty payload or any other sender, which tells the
     * caller the message was not handled here.
     */
    fun onMessageReceived(remoteMessage: RemoteMessage?): Boolean {
        if (remoteMessage == null) return false

        val data = remoteMessage.getData()
        if (data.isNotEmpty()) {
            PulsateDebugLogger.showLog(
                PulsateDebugLogger.LOG_PULSATE_MANAGER,
                PulsateLogTag.PULSATE_FCM,
                "FCM Message data payload: " + remoteMessage.getData()
            )
            if (data.containsKey("sender")) {
                if (data["sender"] == "Pulsate") {
                    val mapDataObject = data.containsKey("message")
                    if (mapDataObject) {
                        if ((data["message"])?.contains("pulsate_test_mode")!!) {
                            PulsateProvider.getDI().pulsateDebugManager().handlePulsateNotification(data)
                            return true
                        }
                    }
                    // Pulsate messages with no "message" key, or without the test marker, fall
                    // through to normal handling.
                    handlePulsateNotification(data)
                    return true
                }
            }
        }
        return false
    }

    private fun handlePulsateNotification(data: Map<String, String>) {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_PULSATE_FCM,
            PulsateLogTag.PULSATE_FCM,
            "PulsateFcmHandler - handlePulsateNotification - $data"
        )

        val gson = PulsateUtils.gson
        // Turning the string map into a JSON tree lets Gson fill the notification's fields by its
        // own field mapping.
        val notification =
            gson.fromJson(gson.toJsonTree(data), PulsateNotification::class.java)

        // A missing badge counts as 0, and the returned id is the one the notification is shown
        // under.
        val notificationId =
            PulsateProvider.getDI().pulsateManager().pulsateFcmManager
        .updateBadgeCountFromPush(notification?.mBadge ?: 0)

        notification?.createAndShow(notificationId)

        val userUseCases: PulsateUserUseCases = PulsateProvider.getDI().userUseCases()
        // Runs asynchronously, so this method returns before the action is stored. A null
        // notification or missing field is sent as an empty string.
        mScope.launch(mHandler) {
            userUseCases.insertUserAction.invoke(
                notification?.notificationGUID ?: "", "push_delivery", notification?.notificationType ?: "", true
            )
        }
    }
}
