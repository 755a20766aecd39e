package com.obvora.internal.pulsate

import android.app.Activity
import android.app.Application
import android.location.Location
import android.view.View

import com.google.firebase.messaging.RemoteMessage
import com.obvora.external.pulsate.PulsateRevenueEvent
import com.obvora.external.pulsate.common.PulsateAuthData
import com.obvora.external.pulsate.common.PulsateGender
import com.obvora.external.pulsate.common.PulsatePrivacy
import com.obvora.external.pulsate.listener.IPulsateBadgeUpdateListener
import com.obvora.external.pulsate.listener.IPulsateErrorListener
import com.obvora.external.pulsate.listener.IPulsateGeofenceListener
import com.obvora.external.pulsate.listener.IPulsateRequestListener
import com.obvora.external.pulsate.listener.IPulsateUserUnauthorizedListener
import com.obvora.external.pulsate.listener.IPulsateValueListener
import com.obvora.external.pulsate.manager.IPulsateManager
import com.obvora.external.pulsate.manager.sub.IPulsateFcmManager
import com.obvora.external.pulsate.manager.sub.IPulsateFeedManager
import com.obvora.external.pulsate.manager.sub.IPulsateInAppManager
import com.obvora.external.pulsate.manager.sub.IPulsateLocationManager
import com.obvora.external.pulsate.manager.sub.IPulsateSessionManager
import com.obvora.external.pulsate.manager.sub.IPulsateUserManager
import com.obvora.internal.data.model.feed.cards.PulsateFeedItem
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.fcm.PulsateFcmManager
import com.obvora.internal.features.feed.PulsateFeedManager
import com.obvora.internal.features.feed.feed.model.PulsateFeedState
import com.obvora.internal.features.inapp.PulsateInAppManager
import com.obvora.internal.features.location.PulsateLocationManager
import com.obvora.internal.features.session.PulsateSessionManager
import com.obvora.internal.features.user.PulsateUserManager

import io.reactivex.rxjava3.disposables.Disposable

import java.security.NoSuchAlgorithmException
import java.util.Date
import java.util.concurrent.TimeUnit


import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Facade behind IPulsateManager. Each public call is logged and then handed to one of the six
 * feature managers given at construction. Apart from the delayed attribute sync and the stored
 * error listener, this class keeps no state of its own.
 */
class PulsateManager(
    val application: Application,
    val pulsateLocationManager: PulsateLocationManager,
    val pulsateSessionManager: PulsateSessionManager,
    val pulsateFeedManager: PulsateFeedManager,
    val pulsateInAppManager: PulsateInAppManager,
    val pulsateUserManager: PulsateUserManager,
    val pulsateFcmManager: PulsateFcmManager
) : IPulsateManager {

    /**
     * Handle of the pending delayed attribute sync, or null before the first forceAttributeSync
     * call. Only the most recent delay is kept here.
     */
    var forceAttributeDisposable: Disposable? = null

    /**
     * Holds the last listener passed to setPulsateErrorListener. Each call replaces the previous
     * listener, and the value is null until the first call.
     */
    @Suppress("KDocMissingDocumentation")
    var mPulsateErrorListener: IPulsateErrorListener? = null

    init {
        log("PulsateManager - init")
    }

    /**
     * Sends the [createAttribute] call to the [PulsateUserManager]
     */
    override fun createAttribute(attributeName: String, attributeValueString: String) {
        log("PulsateManager - createAttribute(attributeName = $attributeName, attributeValueString = $attributeValueString)")
        pulsateUserManager.createAttribute(attributeName, attributeValueString)
    }

    /**
     * Sends the [createAttribute] call to the [PulsateUserManager]
     */
    override fun createAttribute(attributeName: String, attributeValueInt: Int) {
        log("PulsateManager - createAttribute(attributeName = $attributeName, attributeValueInt = $attributeValueInt)")
        pulsateUserManager.createAttribute(attributeName, attributeValueInt)
    }

    /**
     * Sends the [createAttribute] call to the [PulsateUserManager]
     */
    override fun createAttribute(attributeName: String, attributeValueFloat: Float) {
        log("PulsateManager - createAttribute(attributeName = $attributeName, attributeValueFloat = $attributeValueFloat)")
        pulsateUserManager.createAttribute(attributeName, attributeValueFloat)
    }

    /**
     * Sends the [createAttribute] call to the [PulsateUserManager]
     */
    override fun createAttribute(attributeName: String, attributeValueBool: Boolean) {
        log("PulsateManager - createAttribute(attributeName = $attributeName, attributeValueBool = $attributeValueBool)")
        pulsateUserManager.createAttribute(attributeName, attributeValueBool)
    }

    /**
     * Sends the [createAttribute] call to the [PulsateUserManager]
     */
    override fun createAttribute(attributeName: String, attributeValueDate: Date) {
        log("PulsateManager - createAttribute(attributeName = $attributeName, attributeValueDate = $attributeValueDate)")
        pulsateUserManager.createAttribute(attributeName, attributeValueDate)
    }

    /**
     * All messages go through the PULSATE_MANAGER tag and its log switch, so turning that switch
     * off silences every message from this class.
     */
    private fun log(msg: String) {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER, PulsateLogTag.PULSATE_MANAGER, msg)
    }

    /**
     * Sends the [askForBackgroundLocationPermission] call to the [PulsateLocationManager]
     */
    override fun askForBackgroundLocationPermission(activity: Activity, requestCode: Int) {
        log("PulsateManager - askForBackgroundLocationPermission(activity = $activity, requestCode = $requestCode)")
        pulsateLocationManager.askForBackgroundLocationPermission(activity, requestCode)
    }

    /**
     * Sends the [askForLocationPermission] call to the [PulsateLocationManager]
     */
    override fun askForLocationPermission(activity: Activity, requestCode: Int) {
        log("PulsateManager - askForLocationPermission(activity = $activity, requestCode = $requestCode)")
        pulsateLocationManager.askForLocationPermission(activity, requestCode)
    }

    /**
     * Sends the [createEvent] call to the [PulsateUserManager]
     */
    override fun createEvent(event: String) {
        log("PulsateManager - createEvent(event = $event)")
        pulsateUserManager.createEvent(event)
    }

    /**
     * Sends the [createEvents] call to the [PulsateUserManager]
     */
    override fun createEvents(events: List<String>) {
        log("PulsateManager - createEvents(events = $events)")
        pulsateUserManager.createEvents(events)
    }

    /**
     * Sends the [createRevenueEvent] call to the [PulsateUserManager]
     */
    override fun createRevenueEvent(event: PulsateRevenueEvent) {
        log("PulsateManager - createRevenueEvent(event = $event)")
        pulsateUserManager.createRevenueEvent(event)
    }

    /**
     * Sends the [createRevenueEvents] call to the [PulsateUserManager]
     */
    override fun createRevenueEvents(events: List<PulsateRevenueEvent>) {
        log("PulsateManager - createRevenueEvents(events = $events)")
        pulsateUserManager.createRevenueEvents(events)
    }

    /**
     * Sends the [decrementCounter] call to the [PulsateUserManager]
     */
    override fun decrementCounter(counterName: String, value: Int) {
        log("PulsateManager - decrementCounter(counterName = $counterName, value = $value)")
        pulsateUserManager.decrementCounter(counterName, value)
    }

    /**
     * Forces the attributes to sync after a 5 second delay, cancelling a pending sync
     */
    override fun forceAttributeSync() {
        log("PulsateManager - forceAttributeSync()")
        // Disposing the previous delay first means repeated calls within five seconds restart the
        // wait, so only the last call in a burst leads to a sync. For example, calls at 0 s and 3
        // s give a single sync at about 8 s.
        forceAttributeDisposable?.dispose()
        // The wait runs on the io scheduler, so the sync in onComplete runs off the calling thread
        // and this method returns at once.
        Observable.timer(5, TimeUnit.SECONDS, Schedulers.io())
            .subscribe(object : Observer<Long> {
                // The sync is started from onComplete rather than onNext, so it runs only after
                // the delay finishes normally. A disposed delay never completes and so never
                // syncs.
                override fun onComplete() {
                    pulsateUserManager.forceAttributeSync()
                }

                // Errors of the delay are ignored
                override fun onError(e: Throwable) {
                }

                // The tick value carries no information; the sync waits for completion instead.
                override fun onNext(t: Long) {
                }

                // This holds the handle of the newest delay so the next call can cancel it.
                // onSubscribe is called before the timer can fire, so the handle is in place
                // before any sync starts.
                override fun onSubscribe(d: Disposable) {
                    forceAttributeDisposable = d
                }
            })
    }

    /**
     * Sends the [getFeed] call to the [PulsateFeedManager]
     */
    override fun getFeed(page: Int, listener: IPulsateValueListener<PulsateFeedState>?) {
        log("PulsateManager - getFeed(page = $page, listener = $listener)")
        // The page number and the nullable listener are passed on unchanged. Any checks on them
        // are left to the feed manager.
        pulsateFeedManager.getFeed(page, listener)
    }

    /**
     * Gets the [PulsateFcmManager] instance for managing push notifications and FCM
     */
    override fun getIPulsateFcmManager(): IPulsateFcmManager {
        // Each getter returns the same instance that was passed to the constructor, so all callers
        // share one manager per feature.
        log("PulsateManager - getPulsateFcmManager() -$pulsateFcmManager")
        return pulsateFcmManager
    }

    /**
     * Gets the [PulsateFeedManager] instance for managing feeds
     */
    override fun getIPulsateFeedManager(): IPulsateFeedManager {
        log("PulsateManager - getPulsateFeedManager() - $pulsateFeedManager")
        return pulsateFeedManager
    }

    /**
     * Gets the [PulsateInAppManager] instance for managing in-app notifications
     */
    override fun getIPulsateInAppManager(): IPulsateInAppManager {
        log("PulsateManager - getPulsateInAppManager() - $pulsateInAppManager")
        return pulsateInAppManager
    }

    /**
     * Gets the [PulsateLocationManager] instance for managing location services
     */
    override fun getIPulsateLocationManager(): IPulsateLocationManager {
        log("PulsateManager - getPulsateLocationManager() - $pulsateLocationManager")
        return pulsateLocationManager
    }

    /**
     * Gets the [PulsateSessionManager] instance for managing log in/log out and sessions
     */
    override fun getIPulsateSessionManager(): IPulsateSessionManager {
        log("PulsateManager - getPulsateSessionManager() - $pulsateSessionManager")
        return pulsateSessionManager
    }

    /**
     * Gets the [PulsateUserManager] instance for managing user attributes, events, etc.
     */
    override fun getIPulsateUserManager(): IPulsateUserManager {
        log("PulsateManager - getPulsateUserManager() - $pulsateUserManager")
        return pulsateUserManager
    }

    /**
     * Sends the [getLastKnownLocation] call to the [PulsateLocationManager]
     */
    override fun getLastKnownLocation(listener: IPulsateValueListener<Location>?) {
        log("PulsateManager - getLastKnownLocation(listener = $listener)")
        pulsateLocationManager.getLastKnownLocation(listener)
    }

    /**
     * Sends the [getPrivacy] call to the [PulsateUserManager]
     */
    override fun getPrivacy(listener: IPulsateValueListener<PulsatePrivacy>?) {
        log("PulsateManager - getPrivacy(listener = $listener)")
        pulsateUserManager.getPrivacy(listener)
    }

    /**
     * Sends the [getSmallInAppNotificationDuration] call to the [PulsateInAppManager]
     */
    override fun getSmallInAppNotificationDuration(listener: IPulsateValueListener<Int>?) {
        log("PulsateManager - getSmallInAppNotificationDuration(listener = $listener)")
        pulsateInAppManager.getSmallInAppNotificationDuration(listener)
    }

    /**
     * Sends the [handleFeedClick] call to the [PulsateFeedManager]
     */
    override fun handleFeedClick(pulsateFeedItem: PulsateFeedItem, destination: Int) {
        log("PulsateManager - handleFeedClick(pulsateInboxItem = $pulsateFeedItem, destination = $destination)")
        pulsateFeedManager.handleFeedClick(pulsateFeedItem, destination)
    }

    /**
     * Sends the [incrementCounter] call to the [PulsateUserManager]
     */
    override fun incrementCounter(counterName: String, value: Int) {
        log("PulsateManager - incrementCounter(counterName = $counterName, value = $value)")
        pulsateUserManager.incrementCounter(counterName, value)
    }

    /**
     * Sends the [isInAppNotificationEnabled] call to the [PulsateInAppManager]
     */
    override fun isInAppNotificationEnabled(listener: IPulsateValueListener<Boolean>?) {
        log("PulsateManager - isInAppNotificationEnabled(listener = $listener)")
        pulsateInAppManager.isInAppNotificationEnabled(listener)
    }

    /**
     * Sends the [isLocationUpdatesEnabled] call to the [PulsateLocationManager]
     */
    override fun isLocationUpdatesEnabled(listener: IPulsateValueListener<Boolean>?) {
        log("PulsateManager - isLocationUpdatesEnabled(listener = $listener)")
        pulsateLocationManager.isLocationUpdatesEnabled(listener)
    }

    /**
     * Sends the [isLocationWithBeaconEvents] call to the [PulsateLocationManager]
     */
    override fun isLocationWithBeaconEvents(listener: IPulsateValueListener<Boolean>?) {
        log("PulsateManager - isLocationWithBeaconEvents(listener = $listener)")
        pulsateLocationManager.isLocationWithBeaconEvents(listener)
    }

    /**
     * Sends the [isNewThreadButtonEnabled] call to the [PulsateFeedManager]
     */
    override fun isNewThreadButtonEnabled(listener: IPulsateValueListener<Boolean>?) {
        log("PulsateManager - isNewThreadButtonEnabled(listener = $listener)")
        pulsateFeedManager.isNewThreadButtonEnabled(listener)
    }

    /**
     * Sends the [isPushNotificationEnabled] call to the [PulsateFcmManager]
     */
    override fun isPushNotificationEnabled(listener: IPulsateValueListener<Boolean>?) {
        log("PulsateManager - isPushNotificationEnabled(listener = $listener)")
        pulsateFcmManager.isPushNotificationEnabled(listener)
    }

    /**
     * Sends the [isUseInitialsEnabled] call to the [PulsateFeedManager]
     */
    override fun isUseInitialsEnabled(listener: IPulsateValueListener<Boolean>?) {
        log("PulsateManager - isUseInitialsEnabled(listener = $listener)")
        pulsateFeedManager.isUseInitialsEnabled(listener)
    }

    /**
     * Sends the [isUserAuthorized] call to the [PulsateFeedManager]
     */
    override fun isUserAuthorized(listener: IPulsateValueListener<Boolean>?) {
        log("PulsateManager - isUserAuthorized(listener = $listener)")
        // Authorization state is read from the feed manager, not from the session manager.
        pulsateFeedManager.isUserAuthorized(listener)
    }

    /**
     * Asks the location manager and then the session manager to log their current state. The
     * feature managers for feed, in-app, user and FCM are not included.
     */
    fun logPulsateState() {
        log("PulsateManager - logPulsateState()")
        pulsateLocationManager.logCurrentState()
        pulsateSessionManager.logCurrentState()
    }

    /**
     * Sends the [logoutCurrentAlias] call to the [PulsateSessionManager]
     */
    override fun logoutCurrentAlias(listener: IPulsateRequestListener?) {
        log("PulsateManager - logoutCurrentAlias(requestListener = $listener)")
        pulsateSessionManager.logoutCurrentAlias(listener)
    }

    /**
     * Sends the [onMessageReceived] call to the [PulsateFcmManager]
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage?): Boolean {
        log("PulsateManager - onMessageReceived(remoteMessage = $remoteMessage)")
        // The Boolean comes unchanged from the FCM manager, and a null message is passed through
        // as is.
        return pulsateFcmManager.onMessageReceived(remoteMessage)
    }

    /**
     * Sends the [onNewToken] call to the [PulsateFcmManager]
     */
    override fun onNewToken(token: String) {
        log("PulsateManager - onNewToken(token = $token)")
        pulsateFcmManager.onNewToken(token)
    }

    /**
     * Sends the [sendLocationWithBeaconEvents] call to the [PulsateLocationManager]
     */
    override fun sendLocationWithBeaconEvents(enabled: Boolean) {
        log("PulsateManager - sendLocationWithBeaconEvents(enabled = $enabled)")
        pulsateLocationManager.sendLocationWithBeaconEvents(enabled)
    }

    /**
     * Sends the [setAuthorizationData] call to the [PulsateSessionManager]
     */
    @Throws(NoSuchAlgorithmException::class)
    override fun setAuthorizationData(authData: PulsateAuthData) {
        log("PulsateManager - setAuthorizationData(authData = $authData)")
        // NoSuchAlgorithmException from the session manager is not caught here and reaches the
        // caller, as the @Throws annotation declares.
        pulsateSessionManager.setAuthorizationData(authData)
    }

    /**
     * Sends the [setBadgeUpdateListener] call to the [PulsateFcmManager]
     */
    override fun setBadgeUpdateListener(listener: IPulsateBadgeUpdateListener?) {
        // The log message uses the name setUnreadCountUpdateListener, but the call still goes to
        // setBadgeUpdateListener.
        log("PulsateManager - setUnreadCountUpdateListener(listener = $listener)")
        pulsateFcmManager.setBadgeUpdateListener(listener)
    }

    /**
     * Sends the [setGeofenceListener] call to the [PulsateLocationManager]
     */
    override fun setGeofenceListener(listener: IPulsateGeofenceListener?) {
        log("PulsateManager - setGeofenceListener(listener = $listener)")
        pulsateLocationManager.setGeofenceListener(listener)
    }

    /**
     * Sends the [setInAppNotificationEnabled] call to the [PulsateInAppManager]
     */
    override fun setInAppNotificationEnabled(enabled: Boolean) {
        log("PulsateManager - setInAppNotificationEnabled(enabled = $enabled)")
        pulsateInAppManager.setInAppNotificationEnabled(enabled)
    }

    /**
     * Sends the [setLocationUpdatesEnabled] call to the [PulsateLocationManager]
     */
    override fun setLocationUpdatesEnabled(enabled: Boolean) {
        log("PulsateManager - setLocationUpdatesEnabled(enabled = $enabled)")
        pulsateLocationManager.setLocationUpdatesEnabled(enabled)
    }

    /**
     * Sends the [setNewThreadButtonEnabled] call to the [PulsateFeedManager]
     */
    override fun setNewThreadButtonEnabled(enabled: Boolean) {
        log("PulsateManager - setNewThreadButtonEnabled(enabled = $enabled)")
        pulsateFeedManager.setNewThreadButtonEnabled(enabled)
    }

    /**
     * Sends the [setOnInboxRightButtonClickListener] call to the [PulsateFeedManager]
     */
    override fun setOnInboxRightButtonClickListener(listener: View.OnClickListener?) {
        log("PulsateManager - setOnInboxRightButtonClickListener(listener = $listener)")
        pulsateFeedManager.setOnInboxRightButtonClickListener(listener)
    }

    /**
     * Sends the [setPrivacy] call to the [PulsateUserManager]
     */
    override fun setPrivacy(privacy: PulsatePrivacy) {
        log("PulsateManager - setPrivacy(privacy = $privacy)")
        pulsateUserManager.setPrivacy(privacy)
    }

    /**
     * Sets the [mPulsateErrorListener] for receiving the updates
     */
    override fun setPulsateErrorListener(listener: IPulsateErrorListener) {
        // Unlike the other setters, this one is not logged or forwarded; the listener is only
        // stored on this manager.
        mPulsateErrorListener = listener
    }

    /**
     * Sends the [setPushNotificationEnabled] call to the [PulsateFcmManager]
     */
    override fun setPushNotificationEnabled(enabled: Boolean) {
        log("PulsateManager - setPushNotificationEnabled(enabled = $enabled)")
        pulsateFcmManager.setPushNotificationEnabled(enabled)
    }

    /**
     * Sends the [setSmallInAppNotificationDuration] call to the [PulsateInAppManager]
     */
    override fun setSmallInAppNotificationDuration(seconds: Int) {
        log("PulsateManager - setSmallInAppNotificationDuration(seconds = $seconds)")
        pulsateInAppManager.setSmallInAppNotificationDuration(seconds)
    }

    /**
     * Sends the [setUserAuthorized] call to the [PulsateFeedManager]
     */
    override fun setUserAuthorized(authorized: Boolean) {
        log("PulsateManager - setUserAuthorized(authorized = $authorized)")
        pulsateFeedManager.setUserAuthorized(authorized)
    }

    /**
     * Sends the [setUserUnauthorizedListener] call to the [PulsateFeedManager]
     */
    override fun setUserUnauthorizedListener(listener: IPulsateUserUnauthorizedListener?) {
        log("PulsateManager - setUserUnauthorizedListener(listener = $listener)")
        pulsateFeedManager.setUserUnauthorizedListener(listener)
    }

    /**
     * Sends the [showFeed] call to the [PulsateFeedManager]
     */
    override fun showFeed() {
        log("PulsateManager - showFeed()")
        pulsateFeedManager.showFeed()
    }

    /**
     * Sends the [showLastInAppNotification] call to the [PulsateInAppManager]
     */
    override fun showLastInAppNotification(enabled: Boolean) {
        // The enabled flag is forwarded to the in-app manager but is not included in the log
        // message.
        log("PulsateManager - showLastInAppNotification()")
        pulsateInAppManager.showLastInAppNotification(enabled)
    }

    /**
     * Sends the [showLastUnauthorizedMessage] call to the [PulsateFeedManager]
     */
    override fun showLastUnauthorizedMessage() {
        log("PulsateManager - showLastUnauthorizedMessage()")
        pulsateFeedManager.showLastUnauthorizedMessage()
    }

    /**
     * Starts the [PulsateLocationManager]
     */
    fun start() {
        // Only the location manager is started here. The other feature managers are used as they
        // were constructed.
        log("PulsateManager - start()")
        pulsateLocationManager.start()
    }

    /**
     * Sends the [startPulsateSession] call to the [PulsateSessionManager]
     */
    override fun startPulsateSession(listener: IPulsateRequestListener?) {
        log("PulsateManager - startPulsateSession(requestListener = $listener)")
        pulsateSessionManager.startPulsateSession(listener)
    }

    /**
     * Sends the [startPulsateSessionForAlias] call to the [PulsateSessionManager]
     */
    override fun startPulsateSessionForAlias(alias: String, listener: IPulsateRequestListener?) {
        log("PulsateManager - startPulsateSessionForAlias(alias = $alias, requestListener = $listener)")
        pulsateSessionManager.startPulsateSessionForAlias(alias, listener)
    }

    /**
     * Age is forwarded as a String, without any parsing or range check here.
     */
    override fun updateAge(age: String) {
        log("PulsateManager - updateAge(age = $age)")
        pulsateUserManager.updateAge(age)
    }

    override fun updateEmail(email: String) {
        log("PulsateManager - updateEmail(email = $email)")
        pulsateUserManager.updateEmail(email)
    }

    override fun updateFirstName(firstName: String) {
        log("PulsateManager - updateFirstName(firstName = $firstName)")
        pulsateUserManager.updateFirstName(firstName)
    }

    override fun updateGender(gender: PulsateGender) {
        log("PulsateManager - updateGender(gender = $gender)")
        pulsateUserManager.updateGender(gender)
    }

    override fun updateLastName(lastName: String) {
        log("PulsateManager - updateLastName(lastName = $lastName)")
        pulsateUserManager.updateLastName(lastName)
    }

    override fun updatePhoneNumber(phoneNumber: String) {
        log("PulsateManager - updatePhoneNumber(phoneNumber = $phoneNumber)")
        pulsateUserManager.updatePhoneNumber(phoneNumber)
    }

    override fun useInitialsForUserAvatar(useInitials: Boolean) {
        log("PulsateManager - useInitialsForUserAvatar(useInitials = $useInitials)")
        pulsateFeedManager.useInitialsForUserAvatar(useInitials)
    }
}
