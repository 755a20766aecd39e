/*
 * Runs the inbox screen and routes inbox traffic. Lifecycle callbacks check, when the inbox
 * activity resumes, whether the user is authorized, and close it if not. Card impressions are
 * deduplicated by guid before each one is stored as a user action. Incoming pushes are handed to
 * whichever inbox fragment is on screen, which can suppress the system notification. Work runs on
 * the coroutine scope and handler inherited from PulsateLifecycleListener, and the companion
 * fields hold state that persists between inbox launches.
 */
package com.obvora.internal.features.feed

import android.content.Intent
import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.obvora.R
import com.obvora.external.pulsate.listener.IPulsateUserUnauthorizedListener
import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.data.model.PulsateCardImpression
import com.obvora.internal.features.debug.PulsateDebugLogger.LOG_INBOX_MANAGER
import com.obvora.internal.features.debug.PulsateDebugLogger.showLog
import com.obvora.internal.features.debug.PulsateLogTag.PULSATE_INBOX_MANAGER
import com.obvora.internal.features.feed.feed.ui.PulsateFeedFragment
import com.obvora.internal.features.feed.thread.PulsateCardThreadFragment
import com.obvora.internal.features.feed.thread.PulsateThreadFragment
import com.obvora.internal.features.newrelic.PulsateNewRelicManager
import com.obvora.internal.features.user.use_case.PulsateUserUseCases
import com.obvora.internal.lifecycle.PulsateLifecycleListener
import com.obvora.internal.lifecycle.events.PulsateActivityEvent
import com.obvora.internal.lifecycle.events.PulsateAppEvent
import com.obvora.internal.lifecycle.events.PulsateFragmentEvent
import com.obvora.internal.lifecycle.events.PulsateSessionEvent
import androidx.core.app.NotificationManagerCompat
import java.util.HashMap
import kotlinx.coroutines.launch
import io.reactivex.rxjava3.disposables.CompositeDisposable

class PulsateInboxManager(
    private val mApplication: Application,
    private val mPulsateDataManager: PulsateDataManager,
    private val mPulsateNewRelicManager: PulsateNewRelicManager,
    private val mPulsateUserUseCases: PulsateUserUseCases
): PulsateLifecycleListener() {
    companion object {
        /**
         * Called on each resume of the inbox activity while the user is unauthorized, before the
         * activity finishes.
         */
        var mUserUnauthorizedListener: IPulsateUserUnauthorizedListener? = null

        /**
         * Overwritten on every unauthorized resume, so it holds only the latest launch intent. It
         * becomes null when that activity had no intent.
         */
        @JvmField
        internal var mUnauthorizedIntent: Intent? = null
        /**
         * Written by setNewThreadButtonEnabled even when no feed fragment is visible, so the last
         * setting is kept.
         */
        @JvmField
        internal var mIsNewThreadButtonEnabled = true
    }

    /**
     * Keyed by card guid. Entries stay until clearCardImpressionList or startInbox empties the
     * map, which is what limits impressions to one per guid per inbox launch.
     */
    private val mPulsateCardImpressionMap = HashMap<String, PulsateCardImpression>()

    private val mCompositeDisposable = CompositeDisposable()

    override fun onPulsateActivityEvent(event: PulsateActivityEvent) {
        when(event) {
            is PulsateActivityEvent.OnActivityResumed -> {
                // Activities are matched by simple class name, so resumes of every other activity
                // are ignored.
                if (event.activity.javaClass.simpleName == PulsateInboxActivity::class.java.simpleName) {
                    // The user lookup runs off the callback in a coroutine. Any exception goes to
                    // New Relic instead of propagating.
                    mScope.launch(mHandler) {
                        try {
                            val userData = mPulsateUserUseCases.getUserData()
                            if (!userData.isAuthorized) {

                                showLog(LOG_INBOX_MANAGER, PULSATE_INBOX_MANAGER, "Unauthorized User opened PulsateInboxActivity")

                                // The listener is notified before the intent is saved and before
                                // the activity is closed.
                                mUserUnauthorizedListener?.let {
                                    showLog(LOG_INBOX_MANAGER, PULSATE_INBOX_MANAGER, "Unauthorized Action sent to IPulsateUserUnauthorizedListener onUnauthorizedAction()")
                                    it.onUnauthorizedAction()
                                }

                                mUnauthorizedIntent = event.activity.intent?.let {
                                    showLog(LOG_INBOX_MANAGER, PULSATE_INBOX_MANAGER, "Unauthorized Intent captured. Call showLastUnauthorizedMessage() to trigger this intent.")
                                    it
                                } ?: run {
                                    showLog(LOG_INBOX_MANAGER, PULSATE_INBOX_MANAGER, "Unauthorized Intent is null.")
                                    null
                                }

                                // Finishing here keeps the unauthorized user out of the inbox. An
                                // authorized user falls through and nothing happens.
                                event.activity.finish()

                                return@launch
                            }
                        } catch (e : Exception) {
                            PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
                        }
                    }
                }
            }
            else -> {}
        }
    }

    override fun onPulsateAppEvent(event: PulsateAppEvent) {
        when(event) {
            is PulsateAppEvent.OnAppStop -> mCompositeDisposable.clear()
            else -> {}
        }
    }

    override fun onPulsateFragmentEvent(event: PulsateFragmentEvent) { }

    override fun onPulsateSessionEvent(event: PulsateSessionEvent) { }

    /**
     * Only the first impression for a guid is inserted. For example, two impressions with guid "a"
     * produce one insert unless the map is cleared between them.
     */
    fun addCardImpression(pulsateCardImpression: PulsateCardImpression) {
        if (!mPulsateCardImpressionMap.containsKey(pulsateCardImpression.guid)) {
            mPulsateCardImpressionMap[pulsateCardImpression.guid] = pulsateCardImpression
            mScope.launch(mHandler) {
                try {
                    mPulsateUserUseCases.insertUserAction(pulsateCardImpression)
                } catch (e: Exception) {
                    PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
                }
            }
        }
    }

    fun clearCardImpressionList() {
        mPulsateCardImpressionMap.clear()
    }

    /**
     * Clearing first lets cards seen in an earlier inbox launch be recorded again.
     */
    fun startInbox() {
        clearCardImpressionList()
        val intent = PulsateInboxActivity.createIntent("", "", "0", PulsateConstants.CTAOrigin.NONE)
        mApplication.startActivity(intent)
    }

    /**
     * The flag is updated first, then pushed straight to a feed fragment if one is currently on
     * top.
     */
    fun setNewThreadButtonEnabled(isEnabled: Boolean) {
        mIsNewThreadButtonEnabled = isEnabled
        getTopInboxFragment()?.let {
            if (it is PulsateFeedFragment) {
                it.setNewThreadButtonEnabled(isEnabled)
            }
        }
    }

    fun clearNotificationBar() {
        val pulsateNotificationHelper = NotificationManagerCompat.from(mApplication)
        pulsateNotificationHelper.cancelAll()
    }

    fun hideNotification(campaignId: String) {
        val pulsateNotificationHelper = NotificationManagerCompat.from(mApplication)
        // Cancels the notification whose id is campaignId.hashCode(). Notifications posted under
        // any other id stay.
        pulsateNotificationHelper.cancel(campaignId.hashCode())
    }

    fun changeBadgeCountLocally(guid: String, unreadCount: Int) {
        PulsateProvider.getDI(mApplication).pulsateManager().pulsateFcmManager.changeBadgeCountLocally(guid, unreadCount)
    }

    /**
     * Returns whether the system notification should appear. Simple pushes always show. A thread
     * or card thread with the same guid, or any feed fragment, is refreshed instead and the
     * notification is suppressed. For example, with thread "x" open, a push for "y" matches no
     * branch and returns true.
     */
    fun shouldShowNotification(guid: String, isTalk: Boolean, isSimplePush: Boolean): Boolean {
        if (isSimplePush)
            return true

        getTopInboxFragment()?.let {
            if (it is PulsateThreadFragment && it.threadGuid == guid) {
                it.update()
                return false
            }
            if (it is PulsateCardThreadFragment && it.getThreadGuid() == guid) {
                it.update()
                return false
            }
            if (it is PulsateFeedFragment) {
                it.update(guid, isTalk)
                return false
            }
        }

        return true
    }

    // Fragment currently shown by the inbox navigation host, or null when the inbox is not in front
    private fun getTopInboxFragment(): Fragment? {
        // The first child fragment of the navigation host is taken as the visible screen. There is
        // no current activity, or it is not the inbox, in which case the result is null.
        return (mCurrentActivity?.let {
            if (it.javaClass.simpleName != PulsateInboxActivity::class.java.simpleName) {
                return null
            }

            ((mCurrentActivity as AppCompatActivity).supportFragmentManager
                .findFragmentById(R.id.pulsate_nav_host_fragment) as NavHostFragment?)
                ?.childFragmentManager
                ?.fragments?.firstOrNull()
        } ?: run {
            return null
        })
    }

    fun cleanup() {
        // Has the same effect as an app stop: the disposables are cleared but the container stays
        // usable.
        mCompositeDisposable.clear()
    }
}
