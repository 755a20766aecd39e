/*
 * Handles taps on notification buttons: it records which numbered button was tapped, passes the
 * intent to PulsateNotificationHelper.handleCTAClick to act on its destination, and then closes.
 * The companion's getPendingIntent wraps getIntent, which stores the CTA fields as extras under
 * the keys that onReceive and handleCTAClick read back. Recording the click runs on a background
 * scope, and its failures go to the pulsateNewRelicManager. Navigation runs synchronously in
 * onCreate.
 */
package com.obvora.internal.features.fcm.helper

import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateConstants.CTAOrigin

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class PulsateNotificationClickButtonActivity : AppCompatActivity() {

    /**
     * A supervisor job keeps one failed insert from cancelling other launches. Nothing in this
     * class cancels the scope, so an insert can keep running after finish().
     */
    private val mScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val mHandler = CoroutineExceptionHandler { _, e ->
        PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pulsateNotificationClickIntent = intent ?: return
        // An activity reopened from the recents list would carry the original extras again. This
        // branch skips recording and uses a bare openapp intent instead (empty GUID, no in-app
        // events), so the reopen only brings the app forward and is not counted as another click.
        if ((intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            PulsateNotificationHelper.handleCTAClick(
                this,
                this,
                getIntent(
                    application,
                    CTAOrigin.NONE,
                    "",
                    "",
                    "",
                    "openapp",
                    "",
                    ArrayList()
                )
            )
        } else {
            // The insert is only launched here, so it may complete after handleCTAClick has
            // already navigated.
            onReceive(pulsateNotificationClickIntent)
            PulsateNotificationHelper.handleCTAClick(this, this, pulsateNotificationClickIntent)
        }
        // Whenever an intent is present, the activity closes right after dispatch and never shows
        // a screen of its own.
        finish()
    }

    fun onReceive(pulsateNotificationClickIntent: Intent?) {
        val extras = pulsateNotificationClickIntent?.extras ?: return
        val pulsateGUID = extras.getString("PULSATE_GUID", "")
        val buttonOrder = extras.getString("PULSATE_ORDER_NUMBER", "")
        val pulsateUserUseCases = PulsateProvider.getDI().userUseCases()
        // Only "1" to "3" map to an action name; a missing order number reads as "" and records
        // nothing.
        when (buttonOrder) {
            "1" -> mScope.launch(mHandler) {
                pulsateUserUseCases.insertUserAction(
                    pulsateGUID,
                    "push_button_click_one",
                    "campaign",
                    true
                )
            }
            "2" -> mScope.launch(mHandler) {
                pulsateUserUseCases.insertUserAction(
                    pulsateGUID,
                    "push_button_click_two",
                    "campaign",
                    true
                )
            }
            "3" -> mScope.launch(mHandler) {
                pulsateUserUseCases.insertUserAction(
                    pulsateGUID,
                    "push_button_click_three",
                    "campaign",
                    true
                )
            }
            else -> return
        }
    }

    companion object {
        fun getPendingIntent(
            application: Application?,
            ctaOrigin: CTAOrigin?,
            notificationGuid: String,
            label: String?,
            expiry: String?,
            destination: String?,
            destinationType: String?,
            orderNumber: String?,
            inAppEvents: List<String>?
        ): PendingIntent {
            val notificationIntent = getIntent(
                application,
                ctaOrigin,
                notificationGuid,
                expiry,
                destination,
                destinationType,
                orderNumber,
                inAppEvents
            )
            // The request code is the hash of GUID plus label, so "g1"+"Open" and "g1"+"Later" get
            // separate PendingIntents. FLAG_UPDATE_CURRENT refreshes the extras when the same pair
            // recurs. The label is used only for this code and is not stored in the intent.
            return PendingIntent.getActivity(
                application,
                (notificationGuid + label).hashCode(),
                notificationIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        fun getIntent(
            application: Application?,
            ctaOrigin: CTAOrigin?,
            notificationGuid: String?,
            expiry: String?,
            destination: String?,
            destinationType: String?,
            orderNumber: String?,
            inAppEvents: List<String>?
        ): Intent {
            // A null inAppEvents list is stored as an empty ArrayList.
            val intent = Intent(application, PulsateNotificationClickButtonActivity::class.java)
            intent.putExtra("PULSATE_CTA_ORIGIN", ctaOrigin)
            intent.putExtra("PULSATE_GUID", notificationGuid)
            intent.putExtra("PULSATE_EXPIRY", expiry)
            intent.putExtra("PULSATE_DESTINATION", destination)
            intent.putExtra("PULSATE_DESTINATION_TYPE", destinationType)
            intent.putExtra("PULSATE_ORDER_NUMBER", orderNumber)
            intent.putStringArrayListExtra("PULSATE_IN_APP_EVENTS", ArrayList(inAppEvents ?: arrayListOf()))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            return intent
        }
    }
}
