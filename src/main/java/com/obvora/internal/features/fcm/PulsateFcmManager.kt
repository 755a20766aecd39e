package com.obvora.internal.features.fcm

import com.google.firebase.messaging.RemoteMessage
import com.obvora.external.pulsate.listener.IPulsateBadgeUpdateListener
import com.obvora.external.pulsate.listener.IPulsateValueListener
import com.obvora.external.pulsate.manager.sub.IPulsateFcmManager
import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.user.use_case.PulsateUserField
import com.obvora.internal.features.user.use_case.PulsateUserUseCases
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Push side of the public API: the push opt-in flag, the FCM token and incoming messages, and the
 * app badge. The badge is the count the last push carried, moved locally as the user reads
 * cards and threads; the local changes per guid are kept until the next push or user sync.
 */
class PulsateFcmManager(
    private val pulsateDataManager: PulsateDataManager,
    private val pulsateUserUseCases: PulsateUserUseCases
) : IPulsateFcmManager {

    private val mScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val mHandler = CoroutineExceptionHandler { _, throwable ->
        PulsateProvider.getDI().pulsateNewRelicManager().caughtException(throwable)
    }

    private var mBadgeUpdateListener: IPulsateBadgeUpdateListener? = null

    /**
     * The badge count as last carried by a push and changed locally since.
     */
    private var mBadgeCount = 0

    /**
     * Unread changes made on this device per card or thread guid.
     */
    private val mLocalBadgeChanges = ConcurrentHashMap<String, Int>()

    init {
        log("PulsateFcmManager - init")
    }

    override fun isPushNotificationEnabled(valueListener: IPulsateValueListener<Boolean>?) {
        log("PulsateFcmManager - isPushNotificationEnabled(valueListener = $valueListener)")
        mScope.launch(mHandler) {
            try {
                valueListener?.onSuccess(pulsateUserUseCases.getUserData.invoke().isPushEnabled)
            } catch (e: Exception) {
                valueListener?.onError(e)
            }
        }
    }

    /**
     * Stores the flag first, then tells the server the user opted in or out of pushes.
     */
    override fun setPushNotificationEnabled(pushNotificationEnabled: Boolean) {
        log("PulsateFcmManager - setPushNotificationEnabled(pushNotificationEnabled = $pushNotificationEnabled)")
        mScope.launch(mHandler) {
            pulsateUserUseCases.updateUserData.invoke(
                PulsateUserField.UPDATE_PUSH, if (pushNotificationEnabled) "true" else "false"
            )
            pulsateDataManager.setPushPreferences(!pushNotificationEnabled).subscribe(reportingObserver())
        }
    }

    override fun setBadgeUpdateListener(badgeUpdateListener: IPulsateBadgeUpdateListener?) {
        log("PulsateFcmManager - setBadgeUpdateListener(badgeUpdateListener = $badgeUpdateListener)")
        mBadgeUpdateListener = badgeUpdateListener
    }

    /**
     * The user update reads the current token from Firebase, so sending it registers the new one.
     */
    override fun onNewToken(token: String) {
        log("PulsateFcmManager - onNewToken(token = $token)")
        pulsateDataManager.updateUser().subscribe(reportingObserver())
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage?): Boolean {
        log("PulsateFcmManager - onMessageReceived(remoteMessage = $remoteMessage)")
        return PulsateFcmHandler.onMessageReceived(remoteMessage)
    }

    /**
     * A push carries the server's count, which replaces the local one and its changes. Returns the
     * number to show on the notification: the listener's answer, or the pushed count.
     */
    fun updateBadgeCountFromPush(badge: Int): Int {
        log("PulsateFcmManager - updateBadgeCountFromPush(badge = $badge)")
        mLocalBadgeChanges.clear()
        mBadgeCount = badge
        return notifyBadge(badge)
    }

    /**
     * Moves the badge by change (negative when items are read) and records it under guid.
     */
    fun changeBadgeCountLocally(guid: String, change: Int) {
        log("PulsateFcmManager - changeBadgeCountLocally(guid = $guid, change = $change)")
        mLocalBadgeChanges[guid] = (mLocalBadgeChanges[guid] ?: 0) + change
        mBadgeCount = maxOf(0, mBadgeCount + change)
        notifyBadge(mBadgeCount)
    }

    fun getLocalBadgeChanges(): Map<String, Int> = HashMap(mLocalBadgeChanges)

    fun resetLocalChanges() {
        log("PulsateFcmManager - resetLocalChanges()")
        mLocalBadgeChanges.clear()
    }

    private fun notifyBadge(badge: Int): Int = mBadgeUpdateListener?.onBadgeUpdate(badge) ?: badge

    private fun reportingObserver() = object : Observer<Any> {
        override fun onSubscribe(d: Disposable) {}

        override fun onNext(t: Any) {}

        override fun onError(e: Throwable) {
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
        }

        override fun onComplete() {}
    }

    private fun log(message: String) {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_FCM_MANAGER, PulsateLogTag.PULSATE_FCM, message)
    }
}
