/*
 * Tracks whether a session is active or starting, and starts and ends it through the data manager.
 * start reads the stored settings, then checks under a lock whether the app is in the foreground
 * and whether sessionStart is enabled. It then returns Blocked, retries after five seconds up to a
 * cap, or calls startSession, which sends the combined start and get-data request through
 * initSession. A successful response marks the session active and ends it again if the app has
 * meanwhile left the foreground, while an error marks it inactive. App stop and logout lifecycle
 * events end the session or stop session management, and logCurrentState writes the flags and
 * stored data to the debug log.
 */
package com.obvora.internal.features.session

import android.app.Application
import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.common.PulsateResource
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.data.model.session.PulsateStartAndGetData
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.fcm.receiver.PulsateFirebaseMessagingService
import com.obvora.internal.features.feed.PulsateInboxManager
import com.obvora.internal.features.session.jobs.PulsateSendEndSession
import com.obvora.internal.lifecycle.PulsateLifecycleListener
import com.obvora.internal.lifecycle.events.PulsateActivityEvent
import com.obvora.internal.lifecycle.events.PulsateAppEvent
import com.obvora.internal.lifecycle.events.PulsateFragmentEvent
import com.obvora.internal.lifecycle.events.PulsateSessionEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlinx.coroutines.rx3.rxSingle

/**
 * The flags below are plain vars, and only the check-and-set inside start runs under mLock.
 */
class PulsateSessionManagerPrivate(
    private val mApplication: Application,
    private val mPulsateDataManager: PulsateDataManager
) : PulsateLifecycleListener() {

    companion object {
        @JvmField
        var shouldUseGetData = false
    }

    /**
     * Becomes true only on a successful start response, and any setSessionState(false) call clears
     * it.
     */
    private var isSessionActive = false
    /**
     * Marks a start request that is in flight, and every setSessionState call clears it, so a
     * finished or failed request always ends the starting state.
     */
    private var isSessionStarting = false
    /**
     * Overwritten from the sessionStart setting on each start call, and cleared by stopPulsate.
     */
    private var manageSessions = false
    /**
     * Keeps logCurrentState dumps from overlapping, and only the FCM token callbacks set it back
     * to false.
     */
    private var mIsLoggingState = false
    /**
     * A fair lock, so waiting threads acquire it in the order they arrived.
     */
    private val mLock = ReentrantLock(true)
    /**
     * Holds the last start response or error message, and is read only by logCurrentState.
     */
    private var lastResponse: String? = null

    init {
        log("PulsateSessionManagerPrivate - init")
    }

    /**
     * On an inactive session it still calls setSessionState(false), which clears a pending
     * starting flag, and sends no request.
     */
    private fun endSession() {
        log("PulsateSessionManagerPrivate - endSession()")

        if (!isSessionActive) {
            log("PulsateSessionManagerPrivate - endSession() - Trying to end session but session isnt active")
            // Mark the session as inactive
            setSessionState(false)
            return
        }

        // Mark the session as inactive
        setSessionState(false)

        // Sends the end-session request with the DIRECT send method.
        PulsateSendEndSession(
            mContext = mApplication,
            mSendDataMethod = PulsateConstants.SendDataMethod.DIRECT
        ).tryAgain()
    }

    private fun initSession(): Single<PulsateResource<PulsateStartAndGetData>> {

        log("PulsateSessionManagerPrivate - initSession()")

        // singleOrError turns an empty or multi-item stream into an error, which then reaches
        // doOnError.
        val startSessionCall = mPulsateDataManager.startSessionGetData().singleOrError()
        // The doOnError and doOnSuccess side effects run only once the caller subscribes, because
        // the returned Single is cold.
        return startSessionCall
            .doOnError {
                lastResponse = "ERROR - ${it.message}"
                setSessionState(false)
            }.doOnSuccess {
                lastResponse = it.data.toString()
                setSessionState(true)
                // The app may have gone to the background while the start request was pending.
                if (!PulsateDebugLogger.UNIT_TEST_MODE && !isAppInForeground()) {
                    endSession()
                }
            }
    }

    private fun log(log: String) {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_SESSION_MANAGER,
            PulsateLogTag.PULSATE_SESSION_MANAGER,
            log
        )
    }

    /**
     * Waits five seconds and then calls start again with the counter raised by one. Starting from
     * start(0), attempts run up to start(5), and a failure there yields an Error resource instead
     * of an onError signal, so there are six attempts over about 25 seconds.
     */
    private fun retryStart(
        aliasChanged: Boolean,
        retryCounter: Int,
        reason: String
    ): Single<PulsateResource<PulsateStartAndGetData>> {

        log("PulsateSessionManagerPrivate - retryStart(aliasChanged == $aliasChanged)")

        return Single.timer(5L, TimeUnit.SECONDS)
            .flatMap {

                log("PulsateSessionManagerPrivate - retryStart() - retrying")

                if (retryCounter < 5) {
                    start(aliasChanged = aliasChanged, retryCounter = retryCounter+1)
                } else {
                    Single.just(
                        PulsateResource.Error(Throwable("startSession failed. Too many retries. Reason: ${reason}"))
                    )
                }
            }
    }

    /**
     * Sets both flags before the request is sent, so concurrent start calls see a starting session
     * and get Blocked.
     */
    private fun startSession(): Single<PulsateResource<PulsateStartAndGetData>> {

        log("PulsateSessionManagerPrivate - startSession()")

        // Set Manage Pulsate Session to True
        manageSessions = true
        isSessionStarting = true

        return initSession()

    }

    fun getSessionState() : Boolean {
        return isSessionActive
    }

    /**
     * Launches three independent async queries. The settings and user-data lines may be logged
     * after the closing separator, because only the FCM token callback ends the dump.
     */
    fun logCurrentState() {

        log("PulsateSessionManagerPrivate - logCurrentState()")

        if (mIsLoggingState) return
        mIsLoggingState = true

        log("\n\n\n\n\n\n---------------------------------------------------------------------------------\n")
        log("PulsateSessionManagerPrivate - logCurrentState() - manageSessions == $manageSessions")
        log("PulsateSessionManagerPrivate - logCurrentState() - isSessionActive == $isSessionActive")
        log("PulsateSessionManagerPrivate - logCurrentState() - isSessionStarting == $isSessionStarting")
        log("PulsateSessionManagerPrivate - logCurrentState() - Last session response $lastResponse")

        // Log the saved Pulsate Settings
        mPulsateDataManager.getPulsateSettings()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<PulsateSettingsDBO> {

                override fun onError(e: Throwable) {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onSuccess(t: PulsateSettingsDBO) {
                    log("PulsateSessionManagerPrivate - logCurrentState() - getPulsateSettings() == $t")
                }

            })


        // Log the saved Pulsate User Data
        rxSingle {
            PulsateProvider.getDI()
                .userUseCases().getUserData()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<PulsateUserDataDBO> {

                override fun onError(e: Throwable) {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onSuccess(t: PulsateUserDataDBO) {
                    log("PulsateSessionManagerPrivate - logCurrentState() - getPulsateCurrentUserData() == $t")
                }

            })

        // Log the FCM Token (if it exists)
        PulsateFirebaseMessagingService.fcmToken
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<String> {

                // Errors in the settings and user-data queries are ignored, but a token error
                // still closes the dump and clears the flag.
                override fun onError(e: Throwable) {
                    log("\n---------------------------------------------------------------------------------\n")
                    mIsLoggingState = false
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onSuccess(t: String) {
                    log("PulsateSessionManagerPrivate - logCurrentState() - getFcmToken() == $t")
                    log("\n---------------------------------------------------------------------------------\n")
                    mIsLoggingState = false
                }

            })

        // Log the Current Lifecycle
        logCurrentLifecycleState()
    }

    override fun onPulsateActivityEvent(event: PulsateActivityEvent) {
        log("PulsateSessionManagerPrivate - onPulsateActivityEvent(event == $event)")
    }

    override fun onPulsateAppEvent(event: PulsateAppEvent) {
        log("PulsateSessionManagerPrivate - onPulsateAppEvent()")
        // Only the app stop event ends the session, and every other app event is just logged.
        if (event is PulsateAppEvent.OnAppStop) {
            PulsateDebugLogger.showLog(
                PulsateDebugLogger.LOG_PULSATE_MANAGER,
                PulsateLogTag.PULSATE_SESSION_MANAGER,
                "ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN"
            )

            // Reset the Unauthorized Intent
            PulsateInboxManager.mUnauthorizedIntent = null

            endSession()
        }
    }

    override fun onPulsateFragmentEvent(event: PulsateFragmentEvent) {
        log("PulsateSessionManagerPrivate - onPulsateFragmentEvent(event == $event)")
    }

    override fun onPulsateSessionEvent(event: PulsateSessionEvent) {
        log("PulsateSessionManagerPrivate - onPulsateSessionEvent()")
        // Logout stops session management without sending an end-session request.
        if (event is PulsateSessionEvent.OnPulsateLogout) {
            stopPulsate()
        }
    }

    /**
     * Any call, whether true or false, also clears isSessionStarting.
     */
    fun setSessionState(_sessionState: Boolean) {
        log("Setting Session state to $_sessionState")
        isSessionActive = _sessionState
        isSessionStarting = false
    }

    /**
     * The settings read and everything after it run only on subscription. When the app is in the
     * background or session management is disabled, control goes to retryStart with the same
     * counter.
     */
    fun start(aliasChanged: Boolean, retryCounter: Int): Single<PulsateResource<PulsateStartAndGetData>> {

        log("PulsateSessionManagerPrivate - start(aliasChanged == $aliasChanged)")

        return mPulsateDataManager.getPulsateSettings()
            .flatMap {

                // Lock Critical Section
                mLock.lock()

                // Check if App is in Foreground
                if (!PulsateDebugLogger.UNIT_TEST_MODE && !isAppInForeground()) {

                    // Each branch releases the lock before returning, so the network request in
                    // startSession runs outside the lock.
                    mLock.unlock()
                    return@flatMap retryStart(
                        aliasChanged = aliasChanged,
                        retryCounter = retryCounter,
                        reason = "startSession failed. isAppInForeground is false"
                    )
                }

                // Check if we want to manage Pulsate Sessions
                manageSessions = it.sessionStart
                if (manageSessions) {

                    // Check if the Session is currently active
                    if (isSessionActive or isSessionStarting and !aliasChanged) {
                        mLock.unlock()
                        return@flatMap Single.just(
                            PulsateResource.Blocked()
                        )
                    }

                    // Otherwise, we have a valid Pulsate Session starting
                    manageSessions = true
                    isSessionStarting = true

                    // Unlock and Initialise the Session
                    mLock.unlock()
                    // isSessionStarting was already set while the lock was held, so a parallel
                    // call that takes the lock next gets Blocked.
                    return@flatMap startSession()

                } else {
                    // Unlock and retry later
                    mLock.unlock()
                    return@flatMap retryStart(
                        aliasChanged = aliasChanged,
                        retryCounter = retryCounter,
                        reason = "startSession failed. manageSessions is false"
                    )
                }
            }
    }

    /**
     * Unlike endSession, this only resets local state and sends no end-session request.
     */
    fun stopPulsate() {
        log("PulsateSessionManagerPrivate - stopPulsate()")

        manageSessions = false
        setSessionState(false)
    }
}
