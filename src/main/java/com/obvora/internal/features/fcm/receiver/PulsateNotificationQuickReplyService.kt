/*
 * Handles text typed into a push notification's inline reply field. The broadcast carries a guid
 * and a type, and the typed text is read from the RemoteInput results. A "card" type is sent
 * through PulsateThreadUtils.sendMessageForCard, and any other type through sendMessage. Before
 * sending, a reply user action is recorded on a background coroutine. When the send emits or
 * fails, a "replied" notification is posted under the guid's hash and cancelled five seconds
 * later. getPendingIntent writes the extras that onReceive reads, so their keys must stay in step.
 */
package com.obvora.internal.features.fcm.receiver

import android.app.Application
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.RemoteInput

import com.obvora.R
import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.model.feed.messages.PulsateMessage
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.feed.thread.PulsateThreadUtils
import com.obvora.internal.util.PulsateDeviceUtils

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class PulsateNotificationQuickReplyService : BroadcastReceiver() {

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope for later ones, and
     * Dispatchers.Default keeps the insert off the main thread.
     */
    private val mScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Exceptions thrown in coroutines launched with this handler go to the New Relic manager
     * instead of crashing the process.
     */
    private val mHandler = CoroutineExceptionHandler { _, exception ->
        PulsateProvider.getDI().pulsateNewRelicManager().caughtException(exception)
    }

    companion object {

        /**
         * The request code is (guid + "reply").hashCode(), e.g. guid "abc" hashes "abcreply".
         * Different guids therefore usually get separate PendingIntents. The same guid reuses one,
         * and FLAG_UPDATE_CURRENT replaces its extras.
         */
        fun getPendingIntent(
            application: Application?,
            guid: String,
            type: String?
        ): PendingIntent {
            val replyIntent = Intent(application, PulsateNotificationQuickReplyService::class.java)
            replyIntent.putExtra("PULSATE_GUID", guid)
            replyIntent.putExtra("PULSATE_TYPE", type)

            // From Android S a mutability flag is required, and FLAG_MUTABLE lets the system add
            // the typed RemoteInput text to the intent when it fires.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getBroadcast(
                    application,
                    (guid + "reply").hashCode(),
                    replyIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                )
            } else {
                PendingIntent.getBroadcast(
                    application,
                    (guid + "reply").hashCode(),
                    replyIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
        }
    }

    /**
     * Posts the confirmation under id guid.hashCode(), so it replaces any notification currently
     * shown with that id. It then cancels that same id after a timer.
     */
    private fun dismissNotification(context: Context, guid: String) {
        val LOG_TAG = "PulsateNotificationQuickReplyService"

        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_FCM, PulsateLogTag.PULSATE_FCM, "$LOG_TAG - dismissNotification " +
            "- guid: $guid guid.hashCode: ${guid.hashCode()}")

        val notification = NotificationCompat.Builder(context, context.getString(R.string.pulsate_notification_channel_id))
            .setSmallIcon(R.drawable.ic_notification)
            .setContentText(context.getString(R.string.pulsate_notification_replied))
            .build()
        val notificationManagerCompat = NotificationManagerCompat.from(context)

        // Without push permission nothing is posted, but the timed cancel below still runs.
        if (PulsateDeviceUtils.isPushPermissionGranted()) {
            notificationManagerCompat.notify(guid.hashCode(), notification)
        }

        // The "replied" confirmation is removed again after five seconds
        Completable.timer(5, TimeUnit.SECONDS)
            .observeOn(Schedulers.io())
            .subscribe(object : CompletableObserver {
                // The Disposable is not kept, so the timer cannot be cancelled once started.
                override fun onSubscribe(d: Disposable) { }

                override fun onComplete() {
                    PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_FCM, PulsateLogTag.PULSATE_FCM, "$LOG_TAG - dismissNotification " +
                        "onComplete - guid: $guid guid.hashCode: ${guid.hashCode()}")

                    notificationManagerCompat.cancel(guid.hashCode())
                }

                // The id is cancelled on error as well, so the notification is cleared whether or
                // not the timer completes normally.
                override fun onError(e: Throwable) {
                    PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_FCM, PulsateLogTag.PULSATE_FCM, "$LOG_TAG - dismissNotification " +
                        "onError - guid: $guid guid.hashCode: ${guid.hashCode()}")

                    PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)

                    notificationManagerCompat.cancel(guid.hashCode())
                }
            })
    }

    /**
     * Returns null when the intent has no RemoteInput results or no "key_text_reply" entry, and
     * onReceive then stops.
     */
    private fun getMessageText(intent: Intent): CharSequence? {
        val remoteInput = RemoteInput.getResultsFromIntent(intent)

        return if (remoteInput != null) {
            remoteInput.getCharSequence("key_text_reply")
        } else null
    }

    /**
     * Does nothing when the intent has no extras.
     */
    override fun onReceive(context: Context, intent: Intent) {
        val bundle = intent.extras

        if (bundle != null) {
            // Missing extras default to an empty string, so a missing type falls to the non-card
            // branch.
            val guid = bundle.getString("PULSATE_GUID", "")
            val destination = bundle.getString("PULSATE_TYPE", "")
            // Returns before logging or recording an action when no reply text was entered.
            val message = getMessageText(intent) ?: return

            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_FCM, PulsateLogTag.PULSATE_FCM, "PulsateNotificationQuickReplyService - guid: $guid destination: $destination message: $message")

            if (destination == "card") {
                val userUseCases = PulsateProvider.getDI().userUseCases()
                // The insert is launched and not awaited, so the message send below starts without
                // waiting for it to finish.
                mScope.launch(mHandler) {
                    userUseCases.insertUserAction(guid, "push_button_click_reply", "campaign", true)
                }

                // Dismissal runs on every onNext and on onError, so the confirmation appears
                // whether the send succeeds or fails, and onComplete adds nothing.
                PulsateThreadUtils.sendMessageForCard(guid, message.toString(), object : Observer<PulsateMessage> {
                    override fun onSubscribe(d: Disposable) { }

                    override fun onNext(response: PulsateMessage) {
                        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_FCM, PulsateLogTag.PULSATE_FCM, "PulsateNotificationQuickReplyService - sendMessageForCard onNext")
                        dismissNotification(context, guid)
                    }

                    override fun onError(e: Throwable) {
                        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_FCM, PulsateLogTag.PULSATE_FCM, "PulsateNotificationQuickReplyService - sendMessageForCard onError")
                        PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
                        dismissNotification(context, guid)
                    }

                    override fun onComplete() { }
                })

            } else {
                // Same flow as the card branch, but the action is recorded with "talk" and the
                // text goes through sendMessage.
                val userUseCases = PulsateProvider.getDI().userUseCases()
                mScope.launch(mHandler) {
                    userUseCases.insertUserAction(guid, "push_button_click_reply", "talk", true)
                }

                PulsateThreadUtils.sendMessage(guid, message.toString(), object : Observer<PulsateMessage> {
                    override fun onSubscribe(d: Disposable) { }

                    override fun onNext(response: PulsateMessage) {
                        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_FCM, PulsateLogTag.PULSATE_FCM, "PulsateNotificationQuickReplyService - sendMessage onNext")
                        dismissNotification(context, guid)
                    }

                    override fun onError(e: Throwable) {
                        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_FCM, PulsateLogTag.PULSATE_FCM, "PulsateNotificationQuickReplyService - sendMessage onError")
                        PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
                        dismissNotification(context, guid)
                    }

                    override fun onComplete() { }
                })
            }
        }
    }
}
