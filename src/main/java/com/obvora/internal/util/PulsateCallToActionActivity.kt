package com.obvora.internal.util

import android.app.KeyguardManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.feed.PulsateInboxActivity

/**
 * Activity that handles CTA clicks. Its companion also builds the intent that starts it.
 */
internal class PulsateCallToActionActivity: AppCompatActivity() {

    /**
     * Stateless trampoline activity: it runs the CTA logic once and then finishes, and an intent
     * with no extras does nothing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val currentIntent = intent ?: return
        handleCTAClick(this, this, currentIntent)
        finish()
    }

    companion object {
        /**
         * Every extra is written under the same key that handleCTAClick reads, so renaming a key
         * on only one side silently drops that value.
         */
        fun getIntent(
            ctaOrigin: PulsateConstants.CTAOrigin?,
            guid: String?, expiry: String?,
            destination: String?,
            destinationType: String?,
            inAppEventsList: List<String?>?): Intent {
            val application = PulsateProvider.getDI().application()
            val intent = Intent(application, PulsateCallToActionActivity::class.java)
            intent.putExtra(
                "PULSATE_CTA_ORIGIN",
                ctaOrigin)
            intent.putExtra(
                "PULSATE_GUID",
                guid)
            intent.putExtra(
                "PULSATE_EXPIRY",
                expiry)
            intent.putExtra(
                "PULSATE_DESTINATION",
                destination)
            intent.putExtra(
                "PULSATE_DESTINATION_TYPE",
                destinationType)
            // A null event list is stored as an empty list, so the reader never gets null from an
            // intent built here.
            val triggeredEvents = inAppEventsList ?: ArrayList<String>()
            intent.putStringArrayListExtra(
                "PULSATE_IN_APP_EVENTS",
                ArrayList(triggeredEvents))
            // NEW_TASK is needed because the intent is started from the application context, which
            // has no task of its own.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            return intent
        }

        /**
         * Handler for CTA click logic.
         */
        fun handleCTAClick(activity: PulsateCallToActionActivity?, context: Context, intent: Intent?) {
            if (intent == null) {
                return
            }

            // getString returns the "" default only when a key is absent; a key that was put with
            // a null value still comes back as null.
            val bundle = intent.extras ?: return

            //Get data from extras
            val ctaOrigin = bundle["PULSATE_CTA_ORIGIN"] as PulsateConstants.CTAOrigin?
            val guid = bundle.getString("PULSATE_GUID", "")
            val expiry = bundle.getString("PULSATE_EXPIRY", "")
            val destination = bundle.getString("PULSATE_DESTINATION", "")
            val destinationType = bundle.getString("PULSATE_DESTINATION_TYPE", "")
            val inAppTriggerEvents = bundle.getStringArrayList("PULSATE_IN_APP_EVENTS")


            //Get instances of classes that will be needed
            val pulsateManager = PulsateProvider.getDI().pulsateManager()
            val pulsateLifecycleManager = PulsateProvider.getDI().pulsateLifecycleManager()

            //Create the in-app events
            if (inAppTriggerEvents != null && !inAppTriggerEvents.isEmpty()) {
                // Events are created before any navigation, so they are recorded even for dismiss
                // actions.
                pulsateManager.createEvents(inAppTriggerEvents)
            }

            //Hide the notification in all cases
            PulsateProvider.getDI().inboxManager().hideNotification(guid)

            val pulsateDataManager = PulsateProvider.getDI().dataManager()

            //Handle dismiss actions
            if ("dismiss" == destinationType) {
                // Only back-of-card dismissals press back on the foreground activity; other
                // dismiss origins just finish this activity.
                if (ctaOrigin == PulsateConstants.CTAOrigin.BACK_OF_CARD) {
                    //Go back from the current activity
                    if (pulsateLifecycleManager.mCurrentActivity != null) {
                        pulsateLifecycleManager.mCurrentActivity!!.runOnUiThread {
                            // The activity is read again inside the posted block, so if it becomes
                            // null before the block runs, the !! throws.
                            pulsateLifecycleManager.mCurrentActivity!!.onBackPressed()
                        }
                    }
                }

                activity?.finish()

                //Dismiss destination ends its processing here
                return
            } else {
                // Keyguard dismissal is requested only when the app has no foreground activity, so
                // that the destination opened next is visible above the lock screen.
                if (activity != null) {
                    //Dismiss keyguard when no activity of the app is in the foreground
                    val myKM = activity.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                    if (pulsateLifecycleManager.mCurrentActivity == null) {
                        myKM.requestDismissKeyguard(activity, null)
                    }
                }
            }

            //Deal with the other cases of destination type for click action
            when (destinationType) {
                "url", "link" -> {
                    //Add https:// to the url when it starts with neither https:// nor http://
                    val address = if (!destination.startsWith("https://", ignoreCase = true) &&
                        !destination.startsWith("http://", ignoreCase = true)
                    ) {
                        Uri.parse("https://$destination")
                    } else {
                        //Standard link
                        Uri.parse(destination)
                    }

                    //Create intent for the view
                    val intent = Intent(Intent.ACTION_VIEW, address)

                    // Unlike the deeplink branch, there is no ActivityNotFoundException handler
                    // here, so a URI that no activity can open throws.
                    intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                    //Tell the context to start the activity
                    context.startActivity(intent)
                }
                "deeplink" -> {
                    val deeplinkIntent = Intent(Intent.ACTION_VIEW, Uri.parse(destination))
                    deeplinkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    try {
                        // A deeplink that no activity can handle is reported and logged but does
                        // not crash.
                        context.startActivity(deeplinkIntent)
                    } catch (e: ActivityNotFoundException) {
                        //If app can't open a link, log to New Relic
                        PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
                        //Log that no activity was found for the deeplink
                        PulsateDebugLogger.showLog(
                            PulsateDebugLogger.LOG_PULSATE_MANAGER,
                            PulsateLogTag.PULSATE_MANAGER,
                            "Cannot find activity for deeplink $destination"
                        )
                    }
                }
                "openfeed", "feed" -> {
                    //If it isn't open, open the main app
                    if (pulsateLifecycleManager.mCurrentActivity == null) {
                        // getLaunchIntentForPackage may return null, in which case startActivity
                        // throws.
                        val startIntent =
                            context.packageManager.getLaunchIntentForPackage(context.packageName)
                        context.startActivity(startIntent)
                    }
                    //Show inbox
                    pulsateManager.showFeed()
                }
                "thiscard", "card" -> {
                    //If it isn't open, open the main app
                    if (pulsateLifecycleManager.mCurrentActivity == null) {
                        // Opening the app first places the launcher task underneath the card
                        // screen that is started next.
                        val startIntent =
                            context.packageManager.getLaunchIntentForPackage(context.packageName)
                        context.startActivity(startIntent)
                    }
                    //Start the card front activity for the GUID
                    context.startActivity(
                        PulsateInboxActivity.createIntent(
                            "CardFrontActivity",
                            guid,
                            expiry,
                            ctaOrigin
                        )
                    )
                }
                "openapp" ->
                    //If the application isn't foregrounded, open it
                    if (pulsateLifecycleManager.mCurrentActivity == null) {
                        // When the app is already in the foreground, openapp does nothing.
                        val startIntent =
                            context.packageManager.getLaunchIntentForPackage(context.packageName)
                        context.startActivity(startIntent)
                    }
                "card_thread" -> {
                    //If the application isn't foregrounded, open it
                    if (pulsateLifecycleManager.mCurrentActivity == null) {
                        val startIntent =
                            context.packageManager.getLaunchIntentForPackage(context.packageName)
                        context.startActivity(startIntent)
                    }
                    //Start the card thread activity for the GUID
                    context.startActivity(
                        PulsateInboxActivity.createIntent(
                            "CardThreadActivity",
                            guid,
                            expiry,
                            ctaOrigin
                        )
                    )
                }
                "thread" -> {
                    //If the application isn't foregrounded, open it
                    if (pulsateLifecycleManager.mCurrentActivity == null) {
                        val startIntent =
                            context.packageManager.getLaunchIntentForPackage(context.packageName)
                        context.startActivity(startIntent)
                    }
                    //Start the thread activity for the GUID
                    context.startActivity(
                        PulsateInboxActivity.createIntent(
                            "ThreadActivity",
                            guid,
                            expiry,
                            ctaOrigin
                        )
                    )
                }
                "card_back" ->
                    //Only handled for custom card origin
                    if (ctaOrigin === PulsateConstants.CTAOrigin.CUSTOM_CARD) {
                        //If the application isn't foregrounded, open it
                        if (pulsateLifecycleManager.mCurrentActivity == null) {
                            val startIntent =
                                context.packageManager.getLaunchIntentForPackage(context.packageName)
                            context.startActivity(startIntent)
                        }
                        //Must start feed activity with custom card origin.
                        context.startActivity(
                            PulsateInboxActivity.createIntent(
                                "CardBackActivity",
                                guid,
                                expiry,
                                ctaOrigin
                            )
                        )
                    }
            }
        }
    }
}
