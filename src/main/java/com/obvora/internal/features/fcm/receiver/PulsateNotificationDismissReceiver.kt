/*
 * Records that the user dismissed a push. getPendingIntent builds an immutable broadcast carrying
 * the push GUID and type, for use as the notification's delete action. When it fires, onReceive
 * reads them back and saves a "dismiss_push" user action on a background coroutine.
 */
package com.obvora.internal.features.fcm.receiver

import android.app.Application
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.obvora.internal.PulsateProvider
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class PulsateNotificationDismissReceiver : BroadcastReceiver() {

    /**
     * SupervisorJob keeps one failed insert from cancelling the scope for later ones, and Default
     * moves the work off the main thread that onReceive runs on.
     */
    private val mScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val mHandler = CoroutineExceptionHandler { _, exception ->
        PulsateProvider.getDI().pulsateNewRelicManager().caughtException(exception)
    }

    override fun onReceive(context: Context, intent: Intent) {
        // A broadcast with no extras is ignored, and missing keys fall back to empty strings.
        val bundle = intent.extras ?: return

        val guid = bundle.getString("PULSATE_GUID", "")
        val type = bundle.getString("PULSATE_TYPE", "")

        PulsateProvider.getDI().userUseCases().run {
            mScope.launch(mHandler) {
                insertUserAction(
                    guid,
                    "dismiss_push",
                    type,
                    true
                )
            }
        }

        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_PULSATE_FCM, PulsateLogTag.PULSATE_FCM,
            "PulsateNotificationDismissReceiver - onReceive - guid: $guid type: $type"
        )
    }

    companion object {
        fun getPendingIntent(
            application: Application?,
            guid: String,
            type: String?
        ): PendingIntent {

            val dismissIntent = Intent(application, PulsateNotificationDismissReceiver::class.java).apply {
                putExtra("PULSATE_GUID", guid)
                putExtra("PULSATE_TYPE", type)
            }
            // The GUID's hash is the request code, so pushes with the same GUID share one
            // PendingIntent, and FLAG_UPDATE_CURRENT replaces its extras with the latest type.
            val dismissPendingIntent: PendingIntent =
                PendingIntent.getBroadcast(
                    application,
                    guid.hashCode(),
                    dismissIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )

            return dismissPendingIntent
        }

    }

}
