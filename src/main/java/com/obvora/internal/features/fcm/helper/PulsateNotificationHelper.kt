/*
 * Carries out a tapped notification or card call-to-action, using the extras that
 * PulsateNotificationClickButtonActivity.getIntent packs. Each call first fires any in-app events
 * and hides the notification in the inbox. It then either dismisses or turns the destination type
 * into an intent for the app launcher, an inbox screen, a web page or a deep link. The lifecycle
 * manager's current activity shows whether the app is on screen, and this affects both keyguard
 * handling and openapp.
 */
package com.obvora.internal.features.fcm.helper

import android.app.KeyguardManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.appcompat.app.AppCompatActivity

import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateConstants.CTAOrigin
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.feed.PulsateInboxActivity

internal object PulsateNotificationHelper {

    fun handleCTAClick(activity: AppCompatActivity?, context: Context, intent: Intent?) {
        if (intent == null) {
            return
        }
        val intentExtras = intent.extras ?: return

        // A missing origin reads as null, which matches none of the origin checks below.
        val ctaOrigin = intentExtras["PULSATE_CTA_ORIGIN"] as CTAOrigin?
        val pulsateGUID = intentExtras.getString("PULSATE_GUID", "")
        val expiry = intentExtras.getString("PULSATE_EXPIRY", "")
        val destination = intentExtras.getString("PULSATE_DESTINATION", "")
        val destinationType = intentExtras.getString("PULSATE_DESTINATION_TYPE", "")
        val inAppEvents = intentExtras.getStringArrayList("PULSATE_IN_APP_EVENTS")

        val manager = PulsateProvider.getDI().pulsateManager()
        val lifecycleManager = PulsateProvider.getDI().pulsateLifecycleManager()

        // Events fire before any navigation, including for dismiss.
        if (inAppEvents != null && inAppEvents.isNotEmpty()) {
            manager.createEvents(inAppEvents)
        }

        val inboxManager = PulsateProvider.getDI().inboxManager()
        // The notification is hidden for every action; a missing GUID reads as "".
        inboxManager.hideNotification(pulsateGUID)
        if (destinationType == "dismiss") {
            // When dismissed from the back of a card, this also steps back out of the current
            // screen, posted to the UI thread.
            if (ctaOrigin == CTAOrigin.BACK_OF_CARD) {
                val currentActivity = lifecycleManager.mCurrentActivity
                currentActivity?.runOnUiThread {
                    lifecycleManager.mCurrentActivity!!.onBackPressed()
                }
            }
            activity?.finish()
            return
        }

        activity?.let {
            val keyguardManager = it.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            // The keyguard is dismissed only when the device is locked and no app activity is
            // tracked as current.
            if (keyguardManager.isKeyguardLocked && lifecycleManager.mCurrentActivity == null) {
                keyguardManager.requestDismissKeyguard(activity, null)
            }
        }

        // Unknown types and "" map to null here, and "" is replaced below. openapp gives null
        // while an activity is current, so with the app already open the tap only fires events and
        // hides the notification.
        var destinationIntent: Intent? = when (destinationType) {
            "openapp" -> if (lifecycleManager.mCurrentActivity == null) context.packageManager.getLaunchIntentForPackage(context.packageName) else null
            "card" -> PulsateInboxActivity.createIntent("CardFrontActivity", pulsateGUID, expiry, ctaOrigin)
            "card_thread" -> PulsateInboxActivity.createIntent("CardThreadActivity", pulsateGUID, expiry, ctaOrigin)
            "card_back" -> PulsateInboxActivity.createIntent("CardBackActivity", pulsateGUID, expiry, ctaOrigin)
            "thiscard" -> PulsateInboxActivity.createIntent("CardFrontActivity", pulsateGUID, expiry, ctaOrigin)
            "thread" -> PulsateInboxActivity.createIntent("ThreadActivity", pulsateGUID, expiry, ctaOrigin)
            "openfeed" -> {
                inboxManager.clearCardImpressionList()
                // The feed opens with an empty screen name and GUID and an expiry of "0"; "feed"
                // below does the same.
                PulsateInboxActivity.createIntent("", "", "0", CTAOrigin.NONE)
            }
            "url", "link" -> {
                val pageIntent: Intent?
                val source = if (!destination.startsWith("https://", ignoreCase = true) && !destination.startsWith("http://", ignoreCase = true)) Uri.parse("https://$destination") else Uri.parse(destination)
                pageIntent = Intent(Intent.ACTION_VIEW, source)
                // MULTIPLE_TASK together with NEW_TASK opens the page in a new task.
                pageIntent.addFlags((Intent.FLAG_ACTIVITY_MULTIPLE_TASK))
                pageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                pageIntent
            }
            "deeplink" -> {
                // Deep links are parsed exactly as given, without the https prefixing used for url
                // and link.
                val deepLinkIntent = Intent(Intent.ACTION_VIEW, Uri.parse(destination))
                deepLinkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                deepLinkIntent
            }
            "feed" -> {
                inboxManager.clearCardImpressionList()
                PulsateInboxActivity.createIntent("", "", "0", CTAOrigin.NONE)
            }
            else -> null
        }

        // An empty destination type opens the activity named in the extras

        if (destinationType == "") {
            // A missing name becomes "" and is passed straight to createIntent.
            val activityName = intentExtras.getString("PULSATE_ACTIVITY_NAME", "")
            destinationIntent = PulsateInboxActivity.createIntent(activityName, pulsateGUID, expiry, ctaOrigin)
        }

        if (destinationIntent != null) {
            try {
                context.startActivity(destinationIntent)
            } catch (e: ActivityNotFoundException) {
                PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
                PulsateDebugLogger.showLog(
                    PulsateDebugLogger.LOG_PULSATE_MANAGER,
                    PulsateLogTag.PULSATE_MANAGER,
                    "Cannot find activity $destinationIntent"
                )
            }
        }
    }
}
