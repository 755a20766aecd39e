/*
 * Turns a notification or call-to-action tap into a short-lived activity launch. The companion
 * packs the activity name, guid, expiry, destination, destination type, CTA origin and in-app
 * events into Intent extras, and can wrap that Intent in a PendingIntent. On creation the activity
 * records a "push_click" user action in the background, then passes the intent to
 * PulsateNotificationHelper.handleCTAClick and finishes. A relaunch from recent history skips the
 * recording and replays a bare "openapp" intent instead.
 */
package com.obvora.internal.features.fcm.helper

import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import com.obvora.R
import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.features.user.use_case.PulsateUserUseCases
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class PulsateNotificationClickActivity : AppCompatActivity() {

    companion object {
        fun getIntent(
            application: Application,
            activityName: String,
            ctaOrigin: PulsateConstants.CTAOrigin,
            guid: String,
            expiry: String,
            destination: String,
            destinationType: String,
            inAppEvents: List<String>?
        ): Intent {
            return Intent(
                application,
                PulsateNotificationClickActivity::class.java
            ).apply {
                putExtra("PULSATE_ACTIVITY_NAME", activityName)
                putExtra("PULSATE_GUID", guid)
                putExtra("PULSATE_EXPIRY", expiry)
                putExtra("PULSATE_DESTINATION", destination)
                putExtra("PULSATE_DESTINATION_TYPE", destinationType)
                putExtra("PULSATE_CTA_ORIGIN", ctaOrigin)
                // A null inAppEvents list becomes an empty ArrayList, so this extra is always
                // present for readers of the intent.
                putStringArrayListExtra("PULSATE_IN_APP_EVENTS", ArrayList(inAppEvents ?: listOf()))
                // NEW_TASK is required when starting from an Application context. CLEAR_TOP reuses
                // an existing instance of this activity in the task and drops any activities above
                // it.
                flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }

        fun getPendingIntent(
            application: Application,
            activityName: String,
            ctaOrigin: PulsateConstants.CTAOrigin,
            guid: String,
            expiry: String,
            destination: String,
            destinationType: String,
            inAppEvents: List<String>?,
            requestCode: Int
        ): PendingIntent {
            val intent = getIntent(
                application,
                activityName,
                ctaOrigin,
                guid,
                expiry,
                destination,
                destinationType,
                inAppEvents
            )
            // With FLAG_UPDATE_CURRENT, an existing PendingIntent with the same requestCode and an
            // equal Intent gets its extras replaced by these. Notifications therefore need
            // different requestCodes to keep their own guid and destination. FLAG_IMMUTABLE stops
            // the sender from altering the Intent.
            return PendingIntent.getActivity(
                application,
                requestCode,
                intent,
                (PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            )
        }
    }

    /**
     * SupervisorJob keeps one failed insert from cancelling other inserts. The scope is not tied
     * to the activity lifecycle, so work launched here keeps running after finish().
     */
    private val mScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Sends exceptions thrown in the background inserts to the New Relic manager from the DI
     * container instead of letting them reach the thread's default handler.
     */
    private val mHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            val pulsateNewRelicManager = PulsateProvider.getDI().pulsateNewRelicManager()
            pulsateNewRelicManager.caughtException(exception)
        }
    }


    override fun onBackPressed() {
        // Closes with a transition only when this is the task root and neither the nav host's
        // child stack nor the activity's own fragment stack has entries. Otherwise default back
        // handling runs, and a missing nav host also takes that path.
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.pulsate_nav_host_fragment) as NavHostFragment?
        if (isTaskRoot && navHostFragment != null && navHostFragment.childFragmentManager.backStackEntryCount == 0 && supportFragmentManager.backStackEntryCount == 0)
            finishAfterTransition()
        else
            super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent ?: return
        // The recents screen replays the original intent, so without this check reopening from
        // history would log the click a second time.
        val launchedFromHistory = (intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0
        if (!launchedFromHistory) {
            onReceive(intent)
            PulsateNotificationHelper.handleCTAClick(this, this, intent)
        } else {
            // Empty identifiers with CTAOrigin.NONE and the destination type "openapp" make the
            // helper act on nothing but the destination type.
            PulsateNotificationHelper.handleCTAClick(
                this, this,
                getIntent(
                    application,
                    "",
                    PulsateConstants.CTAOrigin.NONE,
                    "",
                    "",
                    "",
                    "openapp",
                    listOf()
                )
            )
        }
        // Finishes right after dispatch, whichever branch ran.
        finish()
    }

    fun onReceive(intent: Intent?) {
        val extras = intent?.extras ?: return
        val guid = extras.getString("PULSATE_GUID", "")
        // Its result is not used.
        extras.getString("PULSATE_EXPIRY", "")
        // Yields null when the extra is missing, which sends the flow to the activity-name branch
        // below.
        val ctaOrigin = extras.get("PULSATE_CTA_ORIGIN") as PulsateConstants.CTAOrigin?
        val userUseCases = PulsateProvider.getDI().userUseCases()
        // Simple notifications pick the action category from the destination type, and all other
        // origins pick it from the activity name. For example, "thread" or "ThreadActivity" gives
        // "talk", while any other value, including an empty one, gives "campaign".
        if (ctaOrigin == PulsateConstants.CTAOrigin.NOTIFICATION_SIMPLE) {
            when (extras.getString("PULSATE_DESTINATION_TYPE", "")) {
                "thread" -> mScope.launch(mHandler) {
                    userUseCases.insertUserAction(
                        guid,
                        "push_click",
                        "talk",
                        true
                    )
                }
                else -> mScope.launch(mHandler) {
                    userUseCases.insertUserAction(
                        guid,
                        "push_click",
                        "campaign",
                        true
                    )
                }
            }
        } else {
            val activityName = extras.getString("PULSATE_ACTIVITY_NAME", "")
            when (activityName) {
                "ThreadActivity" -> {
                    mScope.launch(mHandler) {
                        userUseCases.insertUserAction(
                            guid,
                            "push_click",
                            "talk",
                            true
                        )
                    }
                }
                else -> {
                    mScope.launch(mHandler) {
                        userUseCases.insertUserAction(
                            guid,
                            "push_click",
                            "campaign",
                            true
                        )
                    }
                }
            }
        }
    }

}
