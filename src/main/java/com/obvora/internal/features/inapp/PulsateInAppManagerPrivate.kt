/*
 * Shows one in-app message at a time over the current activity and records delivery, impression,
 * click, dismiss, timeout, bounce and error actions for its campaign. Requests from events,
 * sessions, tests and showLastInAppNotification all go through tryToShowInAppMessage. It either
 * queues the message behind a visible one or launches a job that waits, runs canShowInApp, builds
 * the view with PulsateInAppBuilder on the main dispatcher and shows it. Failed attempts are
 * retried every five seconds through retryShowInAppMessage until the retry count passes ten.
 * Activity pause and resume and session end hide, re-show or clear the message, and click or
 * dismiss callbacks clear it and show any queued one. The current notification, popup flag, queue
 * slot and job handles are plain fields shared by all these paths.
 */
package com.obvora.internal.features.inapp

import android.app.Activity
import android.app.Application
import android.view.ViewGroup
import com.obvora.external.pulsate.common.PulsateError
import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.data.model.session.inappnotification.PulsateInAppNotification
import com.obvora.internal.data.network.dto.response.session.inappnotification.PulsateInAppNotificationDTO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.inapp.entities.IPulsateInApp
import com.obvora.internal.features.inapp.entities.builder.PulsateInAppBuilder
import com.obvora.internal.features.user.use_case.PulsateUserUseCases
import com.obvora.internal.lifecycle.PulsateLifecycleListener
import com.obvora.internal.lifecycle.events.PulsateActivityEvent
import com.obvora.internal.lifecycle.events.PulsateAppEvent
import com.obvora.internal.lifecycle.events.PulsateFragmentEvent
import com.obvora.internal.lifecycle.events.PulsateSessionEvent
import com.obvora.internal.util.PulsateUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.withContext
import java.io.IOException
import java.io.InputStream
import java.nio.charset.StandardCharsets

/**
 * Receives lifecycle events as a PulsateLifecycleListener and uses its mCurrentActivity, mScope
 * and mHandler for every show job and every action insert.
 */
class PulsateInAppManagerPrivate(
    private val mApplication: Application,
    private val mPulsateDataManager: PulsateDataManager,
    private val mPulsateUserUseCases: PulsateUserUseCases
) : PulsateLifecycleListener() {

    /**
     * The built view object for the current message; a pause calls swapActivity on it, and
     * deleteInAppMessage drops it.
     */
    private var mPulsateInApp: IPulsateInApp? = null

    /**
     * True only from a successful showInApp until a click, dismiss, pause or delete; while it is
     * true, a different message is queued and canShowInApp reports InAppVisible.
     */
    private var mPopupVisible: Boolean = false
    /**
     * Holds the single pending show or retry job; each new attempt cancels it first, so a newer
     * request replaces one that is still waiting.
     */
    private var mShowInAppJob: Job? = null
    internal var mRetryInAppJob: Job? = null
    /**
     * The delayed re-show launched by showLastInAppNotification.
     */
    internal var mShowLastInAppJob: Job? = null
    /**
     * The message being shown or retried; its send flags let delivery, bounce, impression, click
     * and dismiss actions go out at most once, and resume and session end act on it.
     */
    private var mPulsateInAppNotification: PulsateInAppNotification? = null

    /**
     * Message that arrived while another was visible; shown once the visible one is clicked or
     * dismissed.
     */
    private var mQueuedInAppNotification: PulsateInAppNotification? = null

    init {
        log("init")
    }

    //region Public functions

    fun deleteInAppMessage() {
        log("deleteInAppMessage()")

        // Cancelling all three jobs keeps a pending show or retry from bringing the message back
        // after it is cleared.
        mShowInAppJob?.cancel()
        mShowLastInAppJob?.cancel()
        mRetryInAppJob?.cancel()

        mPulsateInAppNotification = null
        mQueuedInAppNotification = null
        mPulsateInApp = null

        mPopupVisible = false
    }

    private fun deleteInAppMessageAndShowQueued() {
        // The queue slot is read before deleteInAppMessage empties it; tryToShowInAppMessage then
        // returns at once if nothing was queued.
        val queued = mQueuedInAppNotification

        deleteInAppMessage()

        tryToShowInAppMessage(queued, 0, false)
    }

    fun getTestInApp(): PulsateInAppNotification? {
        log("getTestInApp()")

        // If the asset can't be read, Gson is given null and returns null, so this method returns
        // null instead of throwing.
        val jsonAssetContent = loadJSONFromAsset("inapp1.json")
        val inAppDto =
            PulsateUtils.gson.fromJson(jsonAssetContent, PulsateInAppNotificationDTO::class.java)

        return inAppDto?.asDomainModel()
    }

    override fun onPulsateActivityEvent(event: PulsateActivityEvent) {
        log("onPulsateActivityEvent() - event: $event")

        // Runs on the UI thread of the current activity; if there is no current activity, the
        // event is ignored.
        mCurrentActivity?.runOnUiThread {
            if (event is PulsateActivityEvent.OnActivityResumed) {
                log("onPulsateActivityEvent() - PulsateActivityEvent.OnActivityResumed")

                // A pause has already cleared mPopupVisible, so this builds and shows the current
                // message again on the resumed activity; its delivery and impression flags are
                // already false, so those actions are not sent twice.
                tryToShowInAppMessage(mPulsateInAppNotification, 0, false)
            } else if (event is PulsateActivityEvent.OnActivityPaused) {
                log("onPulsateActivityEvent() - PulsateActivityEvent.OnActivityPaused")

                // Clearing the flag lets resume show the message again, and until then a different
                // incoming message replaces the current one instead of being queued.
                mPopupVisible = false
                mPulsateInApp?.swapActivity()
            }
        }
    }

    override fun onPulsateAppEvent(event: PulsateAppEvent) {}

    override fun onPulsateFragmentEvent(event: PulsateFragmentEvent) {}

    override fun onPulsateSessionEvent(event: PulsateSessionEvent) {
        log("onPulsateSessionEvent() - event: $event")

        if (event is PulsateSessionEvent.OnPulsateSessionEnd) {
            log("onPulsateSessionEvent() - PulsateSessionEvent.OnPulsateSessionEnd")
            // Only a message that is still current gets a dismiss action at session end; it is
            // then cleared along with its jobs and the queue.
            mPulsateInAppNotification?.let {
                sendInAppEvent(it.campaignGuid ?: "", "in_app_dismiss")
                deleteInAppMessage()
            }
        }
    }

    fun showInAppMessageFromEvent(inAppNotification: PulsateInAppNotification?) {
        log("showInAppMessageFromEvent() - inAppNotification: $inAppNotification")

        // A request equal (==) to the current message is skipped; a null request while nothing is
        // current also returns here.
        if (mPulsateInAppNotification == inAppNotification) {
            log("showInAppMessageFromEvent() - mPulsateInAppNotification == inAppNotification - return")

            return
        }

        tryToShowInAppMessage(inAppNotification, 0, false)
    }

    fun showInAppMessageFromSession(inAppNotification: PulsateInAppNotification?) {
        log("showInAppMessageFromSession() - inAppNotification: $inAppNotification")

        if (mPulsateInAppNotification == inAppNotification) {
            log("showInAppMessageFromSession() - mPulsateInAppNotification == inAppNotification - return")

            return
        }

        tryToShowInAppMessage(inAppNotification, 0, false)
    }

    fun showLastInAppNotification(force: Boolean = false) {
        log("showLastInAppNotification() - force: $force")

        // Pending re-show and retry jobs are cancelled before scheduling. With force, canShowInApp
        // skips the user's in-app setting, but the visibility, activity and validity checks still
        // apply, and force is passed on to retries.
        mShowLastInAppJob?.cancel()
        mRetryInAppJob?.cancel()

        mShowLastInAppJob = mScope.launch(mHandler) {
            try {
                delay(1000)

                // mPulsateInAppNotification is read after the one-second delay, so this targets
                // whatever message is current at that moment; null or empty ends the attempt.
                tryToShowInAppMessage(mPulsateInAppNotification, 0, force)
            } catch (error: Exception) {
                log("showLastInAppNotification() - error: $error")
            }
        }
    }

    fun showTestInApp(index: Int) {
        log("showTestInApp()")

        // Clearing the flag skips both the queue branch and the InAppVisible check, so the test
        // message is tried at once instead of waiting.
        mPopupVisible = false

        // The asset name comes from the index, e.g. index 2 reads inapp2.json; an unreadable asset
        // yields null and nothing is shown.
        val jsonAssetContent = loadJSONFromAsset("inapp$index.json")
        val inAppDto =
            PulsateUtils.gson.fromJson(jsonAssetContent, PulsateInAppNotificationDTO::class.java)

        tryToShowInAppMessage(inAppDto?.asDomainModel(), 0, false)
    }

    //endregion

    //region Private functions

    private suspend fun buildInApp(inAppNotification: PulsateInAppNotification): IPulsateInApp? {
        log("buildInApp() - inAppNotification: $inAppNotification")

        // Needs a current activity; if there is none, the !! throws, and tryToShowInAppMessage
        // catches that as InAppBuildException and retries.
        val activity = mCurrentActivity!!
        val pulsateSettings = mPulsateDataManager.getPulsateSettings().await()
        val parentView = activity.window.decorView.findViewById<ViewGroup>(android.R.id.content)
        // inAppDuration is in seconds; e.g. 8 becomes 8000 ms for the builder.
        val duration = pulsateSettings.inAppDuration * 1000

        // The builder runs on Dispatchers.Main, the Android main thread, where views inside the
        // content view are created.
        return withContext(Dispatchers.Main) {
            buildPulsateInApp(inAppNotification, parentView, duration)
        }
    }

    internal fun buildPulsateInApp(
        inApp: PulsateInAppNotification,
        parentView: ViewGroup,
        duration: Int
    ): IPulsateInApp? {
        log("buildPulsateInApp() - inApp: $inApp, parentView: $parentView, duration: $duration")

        // Click and dismiss callbacks from the built message go to onInAppClick and
        // onInAppDismiss, which clear state and show any queued message.
        return PulsateInAppBuilder()
            .inApp(inApp)
            .application(mApplication)
            .parentView(parentView)
            .duration(duration)
            .listener(object : PulsateInAppBuilder.IPulsateInAppListener {
                override fun onClick(
                    clickInApp: PulsateInAppNotification,
                    clickType: PulsateInAppBuilder.IPulsateInAppListener.PulsateClickType
                ) {
                    onInAppClick(clickInApp, clickType)
                }

                override fun onDismiss(
                    dismissInApp: PulsateInAppNotification,
                    dismissType: PulsateInAppBuilder.IPulsateInAppListener.PulsateDismissType
                ) {

                    onInAppDismiss(dismissInApp, dismissType)
                }

            }).build()
    }

    /**
     * Checks run in order and the first failure is returned, so a visible popup wins over a null
     * activity. Example: force true with in-app disabled returns None, because force returns
     * before user data is read, but an invalid message still fails with force.
     */
    private suspend fun canShowInApp(
        activity: Activity?,
        inAppNotification: PulsateInAppNotification,
        force: Boolean
    ): PulsateInAppError {
        log("canShowInApp()")

        if (mPopupVisible) {
            return PulsateInAppError.InAppVisible
        }

        if (activity == null) {
            return PulsateInAppError.ActivityNull
        }

        if (activity.isChangingConfigurations) {
            return PulsateInAppError.ActivityChangingConfig
        }

        if (activity.isFinishing) {
            return PulsateInAppError.ActivityFinishing
        }

        if (!inAppNotification.isValid) {
            return PulsateInAppError.InAppIsNotValid
        }

        if (force) {
            return PulsateInAppError.None
        }

        val userData = mPulsateUserUseCases.getUserData()

        if (!userData.isInAppEnabled) {
            return PulsateInAppError.InAppIsDisabled(userData)
        }

        log("canShowInApp() - true")

        return PulsateInAppError.None
    }

    private fun handleInAppError(
        inAppNotification: PulsateInAppNotification?,
        retry: Long,
        force: Boolean,
        inAppError: PulsateInAppError
    ) {
        // The message is logged as an error, which notifies the error listener and reports it.
        log(inAppError.message, true)

        // Every subtype except None has shouldRetry true, so each failure that reaches this point
        // is retried.
        if (!inAppError.shouldRetry) return

        retryShowInAppMessage(
            inAppNotification,
            retry,
            force,
            inAppError
        )
    }

    /**
     * Reads the whole asset into one buffer sized by available() and decodes it as UTF-8. An
     * IOException is reported through caughtException and gives null, while a null name throws
     * from !! and is not caught here.
     */
    private fun loadJSONFromAsset(jsonName: String?): String? {
        return try {
            val assetManager = mApplication.assets
            val inputStream: InputStream = assetManager.open(jsonName!!)
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            inputStream.close()
            val charset = StandardCharsets.UTF_8

            String(buffer, charset)
        } catch (e: IOException) {
            PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)

            null
        }
    }

    /**
     * Every message goes to the debug logger; with isError it is also wrapped as
     * PulsateError.INAPP and passed to logPulsateError.
     */
    private fun log(message: String, isError: Boolean = false, exception: Exception? = null) {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_IN_APP_MANAGER,
            PulsateLogTag.PULSATE_IN_APP_MANAGER,
            "PulsateInAppManagerPrivate - $message"
        )

        if (isError) logPulsateError("PulsateInAppManagerPrivate - $message", exception)
    }

    private fun logPulsateError(message: String, exception: Exception?) {
        val pulsateError = PulsateError.INAPP(message, exception)

        // The error listener is called only when one is set; the error is reported either way.
        PulsateProvider.getDI(mApplication).pulsateManager().mPulsateErrorListener?.onError(pulsateError)
        PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtPulsateError(pulsateError)
    }

    private fun onInAppClick(
        clickInApp: PulsateInAppNotification,
        clickType: PulsateInAppBuilder.IPulsateInAppListener.PulsateClickType
    ) {
        log("onInAppClick() - clickInApp: $clickInApp, clickType: $clickType")

        mPopupVisible = false

        // This must run before deleteInAppMessageAndShowQueued, because sendInAppEvent reads and
        // clears the flags of mPulsateInAppNotification, which the delete sets to null.
        sendInAppEvent(
            clickInApp.campaignGuid, "in_app_button_click_one"
        )

        deleteInAppMessageAndShowQueued()
    }

    private fun onInAppDismiss(
        dismissInApp: PulsateInAppNotification,
        dismissType: PulsateInAppBuilder.IPulsateInAppListener.PulsateDismissType
    ) {
        log("onInAppDismiss() - dismissInApp: $dismissInApp, dismissType: $dismissType")

        mPopupVisible = false

        // A timeout sends in_app_time_out, which has no send flag and is never deduplicated; swipe
        // and action send in_app_dismiss. Any other dismiss type only clears mPopupVisible and
        // keeps the message and the queue.
        if (dismissType == PulsateInAppBuilder.IPulsateInAppListener.PulsateDismissType.PULSATE_IN_APP_DISMISS_EVENT_TIMEOUT) {
            sendInAppEvent(
                dismissInApp.campaignGuid, "in_app_time_out"
            )

            deleteInAppMessageAndShowQueued()
        } else if (dismissType == PulsateInAppBuilder.IPulsateInAppListener.PulsateDismissType.PULSATE_IN_APP_DISMISS_EVENT_SWIPE
            || dismissType == PulsateInAppBuilder.IPulsateInAppListener.PulsateDismissType.PULSATE_IN_APP_DISMISS_EVENT_ACTION
        ) {
            sendInAppEvent(
                dismissInApp.campaignGuid, "in_app_dismiss"
            )

            deleteInAppMessageAndShowQueued()
        }
    }

    private fun retryShowInAppMessage(
        inAppNotification: PulsateInAppNotification?,
        retry: Long,
        force: Boolean,
        inAppError: PulsateInAppError
    ) {
        log(
            "retryShowInAppMessage() - inAppNotification: $inAppNotification, retry: $retry, force: $force, inAppError: $inAppError"
        )

        // Attempts start at retry 0 and each retry adds one, so the manager gives up when the
        // attempt with retry 11 fails. That makes twelve attempts in all, each at least six
        // seconds apart (the five-second wait plus the one-second delay in tryToShowInAppMessage).
        if (retry > 10) {
            log("retryShowInAppMessage() - retry limit reached")

            inAppNotification?.let {
                log("retryShowInAppMessage() - inAppNotification != null")

                // A disabled user setting ends as a bounce, which its flag limits to once per
                // message; every other cause ends as in_app_error, which is sent every time.
                if (inAppError is PulsateInAppError.InAppIsDisabled) {
                    log("retryShowInAppMessage() - inAppError is PulsateInAppError.InAppIsDisabled - Send IN_APP_BOUNCED")

                    sendInAppEvent(
                        it.campaignGuid, "in_app_bounce"
                    )
                } else {
                    log("retryShowInAppMessage() - inAppError is not PulsateInAppError.InAppIsDisabled - Send IN_APP_ERROR")

                    sendInAppEvent(it.campaignGuid, "in_app_error")
                }
            }

            log("IN_APP ERROR - Can not show In App. Retry limit reached. Fail reason - ${inAppError.message}. In App - $inAppNotification", true)

            return
        }

        mShowInAppJob?.cancel()

        // The retry takes the mShowInAppJob slot, so a new tryToShowInAppMessage call cancels a
        // pending retry. It is launched on mScope, not as a child of the calling job, so
        // cancelling that old job just above does not cancel this one.
        mShowInAppJob = mScope.launch(mHandler) {
            log("retryShowInAppMessage() - mShowInAppJob - launch")

            try {
                log("retryShowInAppMessage() - mShowInAppJob - try")

                delay(5 * 1000L)

                log("retryShowInAppMessage() - mShowInAppJob - tryToShowInAppMessage()")

                tryToShowInAppMessage(inAppNotification, retry + 1, force)
            } catch (error: Exception) {
                log("retryShowInAppMessage() - mShowInAppJob - catch - e: $error")

                PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(error)
            }
        }
    }

    private fun sendInAppEvent(campaignGuid: String, eventType: String) {
        log("sendInAppEvent() - campaignGuid: $campaignGuid, event: $eventType")

        // For delivery, bounce, impression, click and dismiss, the flag is read from the current
        // message and then set false. E.g. a first delivery reads true and is sent, and a retry of
        // the same message object reads false and is skipped. With no current message the default
        // is true and nothing is cleared; any other event type is always sent.
        val shouldSendEvent: Boolean = when (eventType) {
            "in_app_delivery" -> {
                val shouldSend = mPulsateInAppNotification?.sendDelivery ?: true

                mPulsateInAppNotification?.sendDelivery = false

                shouldSend
            }

            "in_app_bounce" -> {
                val shouldSend = mPulsateInAppNotification?.sendBounce ?: true

                mPulsateInAppNotification?.sendBounce = false

                shouldSend
            }

            "in_app_impression" -> {
                val shouldSend = mPulsateInAppNotification?.sendImpression ?: true

                mPulsateInAppNotification?.sendImpression = false

                shouldSend
            }

            "in_app_button_click_one" -> {
                val shouldSend = mPulsateInAppNotification?.sendClick ?: true

                mPulsateInAppNotification?.sendClick = false

                shouldSend
            }

            "in_app_dismiss" -> {
                val shouldSend = mPulsateInAppNotification?.sendDismiss ?: true

                mPulsateInAppNotification?.sendDismiss = false

                shouldSend
            }

            else -> true
        }

        log("sendInAppEvent() - shouldSendEvent: $shouldSendEvent")

        if (shouldSendEvent) {
            // The action is inserted with type "campaign" in its own coroutine on mScope, so
            // cancelling the show jobs does not stop it; failures are reported, not rethrown.
            mScope.launch(mHandler) {
                try {
                    log("sendInAppEvent() - try - insertUserAction")

                    mPulsateUserUseCases.insertUserAction(
                        campaignGuid,
                        eventType,
                        "campaign",
                        true
                    )
                } catch (error: Exception) {
                    log("sendInAppEvent() - catch - e: $error")

                    PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(error)
                }
            }
        }
    }

    private fun tryToShowInAppMessage(
        inAppNotification: PulsateInAppNotification?,
        retry: Long,
        force: Boolean
    ) {
        log("tryToShowInAppMessage() - inAppNotification: $inAppNotification, retry: $retry, force: $force")

        // A null or empty request is dropped without changing any state.
        if (inAppNotification == null || inAppNotification.isEmpty) {
            log("tryToShowInAppMessage() - inAppNotification == null || inAppNotification.isEmpty()")

            return
        }

        // Another message on screen is kept; this one waits until that one is clicked or
        // dismissed. The same message delivered again is not queued, so it shows once.
        if (mPopupVisible && mPulsateInAppNotification != null && mPulsateInAppNotification?.guid != inAppNotification.guid) {
            log("tryToShowInAppMessage() - another In App is visible - queued")

            // The queue holds one message, so a later arrival while the popup is still visible
            // overwrites an earlier queued one.
            mQueuedInAppNotification = inAppNotification

            return
        }

        mShowInAppJob?.cancel()

        mShowInAppJob = mScope.launch(mHandler) {
            log("tryToShowInAppMessage() - mShowInAppJob - launch")

            if (inAppNotification == null || inAppNotification.isEmpty) {
                log("tryToShowInAppMessage() - mShowInAppJob - inAppNotification == null || inAppNotification.isEmpty()")

                return@launch
            }

            // Each attempt waits one second first; this delay is outside the try, so a cancel here
            // simply ends the job with no error handling.
            delay(1 * 1000L)

            // Set before the checks so that retries, resume and session end target this message
            // even if it is never shown, and so that the delivery flag read next belongs to it.
            mPulsateInAppNotification = inAppNotification

            sendInAppEvent(inAppNotification.campaignGuid, "in_app_delivery")

            val inAppError = canShowInApp(mCurrentActivity, inAppNotification, force)

            if (inAppError !is PulsateInAppError.None) {
                log("tryToShowInAppMessage() - mShowInAppJob - inAppError !is PulsateInAppError.None - return@launch")

                handleInAppError(inAppNotification, retry, force, inAppError)

                return@launch
            }

            try {
                log("tryToShowInAppMessage() - mShowInAppJob - try")

                val inApp = buildInApp(inAppNotification)

                // A null from the builder is handled as InAppBuildFailed and retried like any
                // other failure.
                if (inApp == null) {
                    log("tryToShowInAppMessage() - mShowInAppJob - try - inApp == null - return@launch")

                    handleInAppError(
                        inAppNotification,
                        retry,
                        force,
                        PulsateInAppError.InAppBuildFailed
                    )

                    return@launch
                }

                log("tryToShowInAppMessage() - mShowInAppJob - try - showInApp")

                mPulsateInApp = inApp
                inApp.showInApp(mCurrentActivity!!)

                // Set only after showInApp returns, so a failed show leaves the flag false and
                // does not make later attempts fail with InAppVisible.
                mPopupVisible = true

                sendInAppEvent(inAppNotification.campaignGuid, "in_app_impression")
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                log("tryToShowInAppMessage() - mShowInAppJob - catch - error: $error")

                val inAppError = PulsateInAppError.InAppBuildException(error)

                handleInAppError(inAppNotification, retry, force, inAppError)
            }
        }
    }

    //endregion

    //region Sealed classes

    sealed class PulsateInAppError(
        val message: String,
        val shouldRetry: Boolean
    ) {
        /**
         * Returned by canShowInApp when every check passes; its message is empty and it never
         * triggers a retry.
         */
        object None : PulsateInAppError(
            message = "",
            shouldRetry = false
        )

        object InAppVisible : PulsateInAppError(
            message = "IN_APP ERROR - Can not show In App. Another In App is already visible. Showing the In App will be retried.",
            shouldRetry = true
        )

        object ActivityNull : PulsateInAppError(
            message = "IN_APP ERROR - Can not show In App. Activity is null. Showing the In App will be retried. Showing the In App will be retried.",
            shouldRetry = true
        )

        object ActivityChangingConfig : PulsateInAppError(
            message = "IN_APP ERROR - Can not show In App. Activity isChangingConfigurations. Showing the In App will be retried.",
            shouldRetry = true
        )

        object ActivityFinishing : PulsateInAppError(
            message = "IN_APP ERROR - Can not show In App. Activity is finishing. Showing the In App will be retried.",
            shouldRetry = true
        )

        object InAppIsNotValid : PulsateInAppError(
            message = "IN_APP ERROR - Can not show In App. In App is not valid.",
            shouldRetry = true
        )

        /**
         * The user data is put into the message so that the error log shows the settings that
         * blocked the message.
         */
        class InAppIsDisabled(userData: PulsateUserDataDBO) : PulsateInAppError(
            message = "IN_APP ERROR - Can not show In App. In App is not enabled. Showing the In App will be retried. User data - $userData",
            shouldRetry = true
        )

        object InAppBuildFailed : PulsateInAppError(
            message = "IN_APP ERROR - Can not show In App. buildPulsateInApp returned null.",
            shouldRetry = true
        )

        /**
         * The exception's own message is appended, so the error log shows why the build or show
         * threw.
         */
        class InAppBuildException(e: Exception) : PulsateInAppError(
            message = "IN_APP ERROR - Can not show In App. Try / Catch exception. ${e.message}",
            shouldRetry = true
        )
    }

    //endregion
}
