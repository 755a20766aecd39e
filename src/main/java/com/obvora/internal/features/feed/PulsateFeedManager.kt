/*
 * Implements the public feed API by delegating to the inbox manager, the data manager's Rx streams
 * and the coroutine-based settings and user use cases, and reacts to session events. Reads
 * subscribe short-lived observers that answer through an optional IPulsateValueListener. Writes
 * either call the inbox manager directly or launch a coroutine on mScope with mHandler that stores
 * a "true" or "false" string. Static state on PulsateInboxManager is shared: the unauthorized
 * listener is set here, and the pending unauthorized intent is consumed by
 * showLastUnauthorizedMessage or cleared on logout or an alias change.
 */
package com.obvora.internal.features.feed

import android.app.Application
import android.view.View

import com.obvora.external.pulsate.listener.IPulsateUserUnauthorizedListener
import com.obvora.external.pulsate.listener.IPulsateValueListener
import com.obvora.external.pulsate.manager.sub.IPulsateFeedManager
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.data.model.feed.cards.PulsateFeedItem
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.feed.feed.model.PulsateFeedState
import com.obvora.internal.features.settings.use_case.PulsateSettingsField
import com.obvora.internal.features.settings.use_case.PulsateSettingsUseCases
import com.obvora.internal.features.user.use_case.PulsateUserField
import com.obvora.internal.features.user.use_case.PulsateUserUseCases
import com.obvora.internal.lifecycle.PulsateLifecycleListener
import com.obvora.internal.lifecycle.events.PulsateActivityEvent
import com.obvora.internal.lifecycle.events.PulsateAppEvent
import com.obvora.internal.lifecycle.events.PulsateFragmentEvent
import com.obvora.internal.lifecycle.events.PulsateSessionEvent
import com.obvora.internal.util.PulsateUtils

import kotlinx.coroutines.launch

class PulsateFeedManager(
    val application: Application,
    val pulsateInboxManager: PulsateInboxManager,
    val pulsateUtils: PulsateUtils,
    val pulsateDataManager: PulsateDataManager,
    private val pulsateSettingsUseCases: PulsateSettingsUseCases,
    private val pulsateUserUseCases: PulsateUserUseCases
) : PulsateLifecycleListener(), IPulsateFeedManager {

    @JvmField
    var mOnRightButtonClickListener: View.OnClickListener? = null

    init {
        log("PulsateFeedManager - init")
    }

    override fun onPulsateFragmentEvent(event: PulsateFragmentEvent) {}

    override fun onPulsateActivityEvent(event: PulsateActivityEvent) {}

    override fun onPulsateSessionEvent(event: PulsateSessionEvent) {
        handleSessionEvent(event)
    }

    override fun onPulsateAppEvent(event: PulsateAppEvent) {}

    /**
     * Only a session start with a changed alias and a logout have any effect; both drop the stored
     * unauthorized intent and clear the notification bar, so showLastUnauthorizedMessage has
     * nothing left to replay for the new session.
     */
    private fun handleSessionEvent(event: PulsateSessionEvent) {
        log("PulsateFeedManager - handleSessionEvent()")
        when (event) {
            PulsateSessionEvent.OnDefault -> {}
            is PulsateSessionEvent.OnPulsateSessionStart -> {
                if (event.aliasChanged) {
                    PulsateInboxManager.mUnauthorizedIntent = null
                    pulsateInboxManager.clearNotificationBar()
                }
            }
            is PulsateSessionEvent.OnPulsateSessionBlock -> {}
            is PulsateSessionEvent.OnPulsateSessionEnd -> {}
            is PulsateSessionEvent.OnPulsateLogout -> {
                PulsateInboxManager.mUnauthorizedIntent = null
                pulsateInboxManager.clearNotificationBar()
            }
        }
    }

    private fun log(message: String) {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_PULSATE_FEED_MANAGER,
            PulsateLogTag.PULSATE_FEED_MANAGER,
            message
        )
    }

    override fun getFeed(page: Int, listener: IPulsateValueListener<PulsateFeedState>?) {
        log("PulsateFeedManager - getFeed(page = $page, listener = $listener)")
        // Page 1 loads the current user's feed; every other value, including 0 or a negative
        // number, goes to getMoreFeedItems. For example, page 3 subscribes a MoreFeedObserver to
        // getMoreFeedItems(3).
        if (page == 1) {
            pulsateDataManager.feedForCurrentUser
                .subscribe(FirstPageFeedObserver(listener, this))
        } else {
            pulsateDataManager.getMoreFeedItems(page)
                .subscribe(MoreFeedObserver(listener, this))
        }
    }

    override fun handleFeedClick(pulsateFeedItem: PulsateFeedItem, destination: Int) {
        log("PulsateFeedManager - handleFeedClick(pulsateFeedItem = $pulsateFeedItem, destination = $destination)")
        pulsateUtils.handleFeedClick(pulsateFeedItem, destination)
    }

    override fun isNewThreadButtonEnabled(listener: IPulsateValueListener<Boolean>?) {
        log("PulsateFeedManager - isNewThreadButtonEnabled(listener = $listener)")
        // Reads the settings as a Single; NewThreadButtonObserver extracts the flag or forwards
        // the error.
        pulsateDataManager.getPulsateSettings().subscribe(NewThreadButtonObserver(listener))
    }

    override fun isUseInitialsEnabled(listener: IPulsateValueListener<Boolean>?) {
        log("PulsateFeedManager - isUseInitialsEnabled(listener = $listener)")
        // Same settings read, but PulsateFeedManagerIsUseInitialsEnabledClosure handles the
        // result.
        pulsateDataManager.getPulsateSettings().subscribe(PulsateFeedManagerIsUseInitialsEnabledClosure(listener))
    }

    override fun isUserAuthorized(listener: IPulsateValueListener<Boolean>?) {
        log("PulsateFeedManager - isUserAuthorized(listener = $listener)")
        // Answers asynchronously: the listener is called from the coroutine launched on mScope.
        mScope.launch(mHandler) {
            // onSuccess sits inside the try, so an Exception thrown by the listener itself is also
            // routed to its onError.
            try {
                val user = pulsateUserUseCases.getUserData()
                listener?.onSuccess(user.isAuthorized)
            } catch (e: Exception) {
                listener?.onError(e)
            }
        }
    }

    override fun setNewThreadButtonEnabled(enabled: Boolean) {
        log("PulsateFeedManager - setNewThreadButtonEnabled($enabled)")
        // The inbox manager is updated at once, while the persisted setting follows later in the
        // coroutine.
        pulsateInboxManager.setNewThreadButtonEnabled(enabled)
        mScope.launch(mHandler) {
            pulsateSettingsUseCases.updateSettings(
                PulsateSettingsField.UPDATE_NEW_THREAD_BTN,
                if (enabled) "true" else "false"
            )
        }
    }

    override fun setOnInboxRightButtonClickListener(listener: View.OnClickListener?) {
        log("PulsateFeedManager - setOnInboxRightButtonClickListener(listener = $listener)")
        // The stored setting records only whether a listener was given: non-null stores "true" and
        // null stores "false".
        mScope.launch(mHandler) {
            pulsateSettingsUseCases.updateSettings(
                PulsateSettingsField.UPDATE_USE_INBOX_RIGHT_BTN,
                if (listener != null) "true" else "false"
            )
            // The field is assigned only after updateSettings returns, so until then, or if that
            // call throws, the previous listener stays in place.
            mOnRightButtonClickListener = listener
        }
    }

    override fun setUserAuthorized(authorized: Boolean) {
        log("PulsateFeedManager - setUserAuthorized(authorized = $authorized)")
        mScope.launch(mHandler) {
            pulsateUserUseCases.updateUserData(
                PulsateUserField.UPDATE_AUTH,
                if (authorized) "true" else "false"
            )
        }
    }

    override fun setUserUnauthorizedListener(listener: IPulsateUserUnauthorizedListener?) {
        log("PulsateFeedManager - setUserUnauthorizedListener(listener = $listener)")
        // Stored on the PulsateInboxManager class rather than on this instance, and
        // handleSessionEvent never resets it.
        PulsateInboxManager.mUserUnauthorizedListener = listener
    }

    override fun showFeed() {
        log("PulsateFeedManager - showFeed()")
        pulsateInboxManager.startInbox()
    }

    override fun showLastUnauthorizedMessage() {
        log("PulsateFeedManager - showLastUnauthorizedMessage()")
        // The pending intent is started at most once, through the Application context.
        if (PulsateInboxManager.mUnauthorizedIntent != null) {
            log("PulsateFeedManager - showLastUnauthorizedMessage() - application.startActivity(PulsateInboxManager.mUnauthorizedIntent = ${PulsateInboxManager.mUnauthorizedIntent})")
            application.startActivity(PulsateInboxManager.mUnauthorizedIntent)
        }
        // Cleared whether or not it was set, so a repeated call does nothing until a new intent is
        // stored.
        PulsateInboxManager.mUnauthorizedIntent = null
    }

    override fun useInitialsForUserAvatar(useInitials: Boolean) {
        log("PulsateFeedManager - useInitialsForUserAvatar(useInitials = $useInitials)")
        // Only the stored setting changes; unlike setNewThreadButtonEnabled, the inbox manager is
        // not called.
        mScope.launch(mHandler) {
            pulsateSettingsUseCases.updateSettings(
                PulsateSettingsField.UPDATE_USE_INITIALS,
                if (useInitials) "true" else "false"
            )
        }
    }
}
