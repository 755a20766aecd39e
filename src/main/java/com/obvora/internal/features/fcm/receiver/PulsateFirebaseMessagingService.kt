/*
 * Receives Firebase Cloud Messaging callbacks, logs them, and passes each incoming message or
 * refreshed token to PulsateFcmHandler. The companion's fcmToken wraps the asynchronous Firebase
 * token request in an RxJava Single. It turns cancellation, failure and thrown exceptions into an
 * empty string, so callers get no error from it. Each access of the property builds a new
 * Observable, and no token is requested until it is subscribed.
 */
package com.obvora.internal.features.fcm.receiver

import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.obvora.internal.PulsateProvider
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.fcm.PulsateFcmHandler
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

internal class PulsateFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_PULSATE_MANAGER, PulsateLogTag.PULSATE_FCM,
            "FCM From: ${remoteMessage.from}"
        )
        PulsateFcmHandler.onMessageReceived(remoteMessage)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_PULSATE_MANAGER, PulsateLogTag.PULSATE_FCM,
            "FCM Refreshed token: $token"
        )

        // The handler gets the new token after it has been logged; nothing in this class stores
        // it.
        PulsateFcmHandler.onNewToken(token)
    }

    companion object {

        /**
         * Obtain the token used to send the push notification from the Google Firebase Messaging service.
         * Emits an empty string when the token cannot be obtained.
         */
        val fcmToken: Single<String>
            get() {
                // Each listener emits exactly one value and then completes. first("") turns that
                // into a Single, and it would also yield "" if the source completed without
                // emitting.
                return Observable.create<String> { subscriber ->
                    try {
                        // getToken returns a Task, so the listeners below fire later; listeners
                        // added without an executor run on the main thread.
                        FirebaseMessaging.getInstance().token
                            .addOnCanceledListener {
                                PulsateDebugLogger.showLog(
                                    PulsateDebugLogger.LOG_PULSATE_FCM, PulsateLogTag.PULSATE_FCM,
                                    "PulsateFirebaseMessagingService - getFcmToken() - FirebaseMessaging.getInstance().getToken() - addOnCanceledListener()")
                                // Cancellation is treated like failure: subscribers get an empty
                                // token rather than an error.
                                subscriber.onNext("")
                                subscriber.onComplete()
                            }
                            .addOnFailureListener { e ->
                                PulsateDebugLogger.showLog(
                                    PulsateDebugLogger.LOG_PULSATE_FCM, PulsateLogTag.PULSATE_FCM,
                                    "PulsateFirebaseMessagingService - getFcmToken() - FirebaseMessaging.getInstance().getToken() - addOnFailureListener() - ${e.message}")
                                // A failure is reported to the crash manager before the fallback,
                                // while a cancellation is only logged.
                                PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
                                subscriber.onNext("")
                                subscriber.onComplete()
                            }
                            .addOnSuccessListener { fcmToken: String ->
                                PulsateDebugLogger.showLog(
                                    PulsateDebugLogger.LOG_PULSATE_FCM, PulsateLogTag.PULSATE_FCM,
                                    "PulsateFirebaseMessagingService - getFcmToken() - FirebaseMessaging.getInstance().getToken() - addOnSuccessListener()")
                                subscriber.onNext(fcmToken)
                                subscriber.onComplete()
                            }
                    } catch (e: Exception) {
                        PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
                        subscriber.onNext("")
                        subscriber.onComplete()
                    }
                }.first("")
            }
    }
}
