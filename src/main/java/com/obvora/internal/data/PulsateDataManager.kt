/*
 * Sits between callers and two back ends, the Room-backed PulsateRoomManager and the network
 * PulsateRequestManager. Each call either passes straight through to the database or becomes a
 * reactive request. Most network methods follow one path: Single.zip reads the stored settings and
 * the current user data (and for some calls also the FCM token, queued user actions, queued
 * updates, screen records and last location). A closure or body class turns those values into a
 * request body, and flatMapObservable hands that body to the request manager. Those chains
 * subscribe on the RxJava IO scheduler and deliver on the Android main thread. Inbox reads map
 * failures to a PulsateNetworkState and can fall back to the inbox JSON cached in Room, while the
 * update and end-session calls purge locally queued user data once the server answers.
 */
package com.obvora.internal.data

import android.app.Application
import android.location.Location
import com.obvora.R
import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateNetworkState
import com.obvora.internal.common.PulsateResource
import com.obvora.internal.data.model.PulsateCustomEvent
import com.obvora.internal.data.model.feed.cards.PulsateFeed
import com.obvora.internal.data.model.feed.cards.PulsateFeedItem
import com.obvora.internal.data.model.feed.messages.PulsateGetMessage
import com.obvora.internal.data.model.feed.messages.PulsateMessage
import com.obvora.internal.data.model.feed.thread.PulsateCreateThread
import com.obvora.internal.data.model.location.PulsateBeacon
import com.obvora.internal.data.model.location.PulsateGeofence
import com.obvora.internal.data.model.session.PulsateGetData
import com.obvora.internal.data.model.session.PulsateStartAndGetData
import com.obvora.internal.data.model.session.inappnotification.PulsateInAppNotification
import com.obvora.internal.data.network.PulsateRequestManager
import com.obvora.internal.data.network.dto.request.session.PulsateStartSessionBody
import com.obvora.internal.data.network.dto.request.updateuser.PulsateUpdateDataBody
import com.obvora.internal.data.room.PulsateRoomManager
import com.obvora.internal.data.room.geofence.models.PulsateGeofenceDBO
import com.obvora.internal.data.room.logs.models.PulsateBeaconLogDBO
import com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO
import com.obvora.internal.data.room.logs.models.PulsateLogDBO
import com.obvora.internal.data.room.settings.models.PulsateFeatureFlagsDBO
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.features.analytics.data.room.models.PulsateScreenRecordDBO
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.fcm.receiver.PulsateFirebaseMessagingService
import com.obvora.internal.features.feed.feed.data.room.models.PulsateMessagesDBO
import com.obvora.internal.features.feed.feed.model.PulsateFeedState
import com.obvora.internal.features.user.use_case.PulsateUserUseCases
import com.obvora.internal.util.PulsateUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.rx3.rxSingle
import org.altbeacon.beacon.Beacon
import retrofit2.HttpException

/**
 * Built with the application, which is put into request bodies and used to reach the DI graph,
 * plus the Room manager, request manager and user use cases. mPulsateRequestManager is internal
 * rather than private, so other code in the same module can reach it through this object.
 */
class PulsateDataManager(
    private val mApplication: Application,
    private val mPulsateRoomManager: PulsateRoomManager,
    internal val mPulsateRequestManager: PulsateRequestManager,
    private val mPulsateUserUseCases: PulsateUserUseCases
) {

    /**
     * Scope for the fire-and-forget cleanup in deleteAllUserData. The SupervisorJob keeps one
     * failed child from cancelling the scope, so later launches still run, and Dispatchers.IO
     * keeps the database work off the main thread.
     */
    private val mScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Added to the launch context in deleteAllUserData. It is constructed with
     * CoroutineExceptionHandler.Key, the key under which a coroutine context looks up its
     * exception handler.
     */
    private val mHandler = PulsateDataManagerSpecialInlinedCoroutineExceptionHandlerClosure(CoroutineExceptionHandler.Key)

    init {
        // Each construction writes one debug line through the LOG_PULSATE_DATA_MANAGER channel.
        log("PulsateDataManager - init")
    }

    /**
     * Suspends until Room has removed the stored screen records. Its only caller is the cleanup
     * coroutine in deleteAllUserData, where it runs after user actions and user updates are
     * deleted.
     */
    private suspend fun deleteAllScreenRecords() {
        log("PulsateDataManager - deleteAllScreenRecords()")
        mPulsateRoomManager.deleteAllScreenRecords()
    }

    /**
     * Discards everything queued for the next user update once the server has answered. The FCM
     * manager reset runs synchronously on the caller's thread, while the three deletes run later
     * on mScope. The method therefore returns before the database is cleared, and callers have no
     * handle to wait on.
     */
    private fun deleteAllUserData() {
        log("PulsateDataManager - deleteAllUserData()")
        PulsateProvider.getDI(mApplication)
            .pulsateManager()
            .pulsateFcmManager
            .resetLocalChanges()
        // The deletes run in sequence inside one coroutine. If deleting user actions throws, the
        // coroutine ends and the updates and screen records stay, while the SupervisorJob leaves
        // mScope usable for the next call.
        mScope.launch(mHandler) {
            mPulsateUserUseCases.deleteUserActions.invoke()
            mPulsateUserUseCases.deleteUserUpdates.invoke()
            deleteAllScreenRecords()
        }
    }

    /**
     * Builds the inbox request for one page. The zip waits for both the stored settings and the
     * user data; if either fails, the Observable errors without any network call. This private
     * helper is shared by feedForCurrentUser, which always asks for page 1, and getMoreFeedItems,
     * which passes the caller's page.
     */
    private fun getInbox(page: Int): Observable<PulsateFeed> {
        log("PulsateDataManager - getInbox(page == $page)")
        return Single.zip(
            mPulsateRoomManager.pulsateSettings,
            rxSingle { mPulsateUserUseCases.getUserData.invoke() }
        ) { pulsateSettingsDBO, pulsateUserDataDBO ->
            PulsateDataManagerGetInboxClosure(page).invoke(pulsateSettingsDBO, pulsateUserDataDBO)
        }.flatMapObservable { requestParams ->
            mPulsateRequestManager.getInbox(requestParams)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Turns any inbox failure into a DISABLED state after reporting the throwable through the DI
     * graph's caughtException. Only an HttpException with code 410 gets the deleted-user message.
     * Every other status and every non-HTTP error, for example a 503 or a timeout, gets the
     * generic server inbox message. feedForCurrentUser relies on this split by comparing the
     * returned message id.
     */
    private fun handleInboxException(t: Throwable): PulsateNetworkState {
        PulsateProvider.getDI().pulsateNewRelicManager().caughtException(t)
        return if (t is HttpException) {
            //HttpException
            if (t.code() == 410) {
                // Overwrites the cached inbox with an empty string before returning the
                // deleted-user state. This side effect happens for callers from both
                // feedForCurrentUser and getMoreFeedItems.
                mPulsateRoomManager.insertInbox("")
                PulsateNetworkState.DISABLED(R.string.pulsate_deleted_user_error)
            } else {
                PulsateNetworkState.DISABLED(R.string.pulsate_server_inbox_error)
            }
        } else {
            PulsateNetworkState.DISABLED(R.string.pulsate_server_inbox_error)
        }
    }

    /**
     * Routes every debug line of this class through one channel and tag, so callers pass only the
     * message text.
     */
    private fun log(logMessage: String) {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_PULSATE_DATA_MANAGER,
            PulsateLogTag.PULSATE_DATA_MANAGER,
            logMessage
        )
    }

    /**
     * The campaign guid and type go into a body built by a closure from settings and user data,
     * and the request manager sends it. Emissions and errors from the request reach the subscriber
     * unchanged.
     */
    fun archiveInboxItem(campaign_guid: String, type: String): Observable<Any> {
        log("PulsateDataManager - archiveInboxItem(campaign_guid == $campaign_guid, type == $type)")
        return Single.zip(
            mPulsateRoomManager.pulsateSettings,
            rxSingle { mPulsateUserUseCases.getUserData.invoke() }
        ) { pulsateSettingsDBO, pulsateUserDataDBO ->
            PulsateDataManagerArchiveInboxItemClosure(campaign_guid, type).invoke(pulsateSettingsDBO, pulsateUserDataDBO)
        }.flatMapObservable { archiveBody ->
            mPulsateRequestManager.archiveInboxItem(archiveBody)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    suspend fun deleteAllNewRelic() {
        mPulsateRoomManager.deleteAllNewRelic()
    }

    /**
     * Takes the same token string as insertBlacklist and isAccessTokenBlacklisted; like them, it
     * leaves the token out of the debug line.
     */
    fun deleteBlacklist(apiAccessToken: String) {
        log("PulsateDataManager - deleteBlacklist()")
        mPulsateRoomManager.deleteBlacklist(apiAccessToken)
    }

    suspend fun deleteLocationHistory() {
        log("PulsateDataManager - deleteLocationHistory()")
        mPulsateRoomManager.deleteLocationHistory()
    }

    fun deletePulsateBeaconLogs() {
        log("PulsateDataManager - deletePulsateBeaconLogs()")
        mPulsateRoomManager.deletePulsateBeaconLogs()
    }

    fun deletePulsateGeofenceLogs() {
        log("PulsateDataManager - deletePulsateGeofenceLogs()")
        mPulsateRoomManager.deletePulsateGeofenceLogs()
    }

    suspend fun deletePulsateJobLogs() {
        log("PulsateDataManager - deletePulsateLogs()")
        mPulsateRoomManager.deletePulsateJobLogs()
    }

    fun deletePulsateLogs() {
        log("PulsateDataManager - deletePulsateLogs()")
        mPulsateRoomManager.deletePulsateLogs()
    }

    /**
     * Sends the final update of a session. One zip gathers seven sources: settings, user data,
     * queued user actions, queued attribute updates, screen records, the FCM token and the last
     * location. It builds the same PulsateUpdateDataBody as updateUser, and only the request
     * manager method differs.
     */
    fun endSessionUpdateData(): Observable<Any> {
        log("PulsateDataManager - endSessionUpdateData()")
        // Only the location source recovers from failure, becoming a Location with provider
        // "null". A failure in any other source, including the FCM token, fails the zip and no
        // request is made.
        return Single.zip(
            /*  Pulsate Settings  */
            mPulsateRoomManager.pulsateSettings,
            /*  User Data  */
            rxSingle { mPulsateUserUseCases.getUserData.invoke() },
            /*  User Actions  */
            rxSingle { mPulsateUserUseCases.getUserActions.invoke() },
            /*  User Updates  */
            rxSingle { mPulsateUserUseCases.getUserUpdates.invoke() },
            /*  Screen Records  */
            rxSingle { mPulsateRoomManager.getAllScreenRecords() },
            /*  Fcm Token  */
            PulsateFirebaseMessagingService.fcmToken,
            /*  Location  */
            PulsateProvider.getDI(mApplication)
                .locationManager()
                .getLastLocation()
                .onErrorReturnItem(Location("null"))
        ) { pulsateSettingsDBO,
            pulsateUserDataDBO,
            pulsateUserActionBodies,
            pulsateUpdatePropertyBodies,
            screenRecords,
            fcmToken,
            location ->
            PulsateUpdateDataBody(
                application = mApplication,
                guid = pulsateSettingsDBO.guid,
                fcmToken = fcmToken,
                pulsateUserDataDBO = pulsateUserDataDBO,
                lastLocation = location,
                attributes = pulsateUpdatePropertyBodies,
                actions = pulsateUserActionBodies,
                tags = screenRecords
            )
        }.flatMapObservable { updateDataBody ->
            mPulsateRequestManager.endSession(updateDataBody)
        }.doOnError {
            // On an HTTP 500, the queued actions, updates and screen records are discarded just as
            // on success. Any other error leaves them in Room for the next update call.
            if (it is HttpException && it.code() == 500) {
                deleteAllUserData()
            }
        }.doOnNext {
            // Runs for each item the request emits. Because it sits upstream of observeOn, the
            // cleanup starts on the thread the response arrives on, not on the main thread.
            deleteAllUserData()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Trims the database in a fixed order, vacuum first and then the log and history tables. A
     * step that throws ends the method, so the steps after it don't run. Unlike the single delete
     * methods, nothing here writes a debug line.
     */
    suspend fun exceptionCleanupDatabase() {
        mPulsateRoomManager.vacuum()
        mPulsateRoomManager.deleteAllNewRelic()
        mPulsateRoomManager.deletePulsateLogs()
        mPulsateRoomManager.deleteLocationHistory()
        mPulsateRoomManager.deletePulsateBeaconLogs()
        mPulsateRoomManager.deletePulsateJobLogs()
        mPulsateRoomManager.deletePulsateGeofenceLogs()
    }

    fun getAllPulsateBeaconLogs() = mPulsateRoomManager.getAllPulsateBeaconLogs()

    fun getAllPulsateGeofenceLogs() = mPulsateRoomManager.getAllPulsateGeofenceLogs()

    /**
     * Returns the Room query as is; the debug line only records the tag.
     */
    fun getAllPulsateLogsForTag(tag: String): Single<List<PulsateLogDBO>> {
        log("PulsateDataManager - getAllPulsateLogsForTag(tag == $tag)")
        return mPulsateRoomManager.getAllPulsateLogsForTag(tag)
    }

    /**
     * The same list is also read inside updateUser and endSessionUpdateData, wrapped in rxSingle
     * there.
     */
    suspend fun getAllScreenRecords(): List<PulsateScreenRecordDBO> {
        log("PulsateDataManager - getAllScreenRecords()")
        return mPulsateRoomManager.getAllScreenRecords()
    }

    fun getBeaconList() = mPulsateRoomManager.getBeaconList()

    /**
     * The location comes from the caller, unlike the update and session calls, which read the last
     * location from the location manager themselves. It is handed to the body closure together
     * with settings and user data.
     */
    fun getData(location: Location): Observable<PulsateGetData> {
        log("PulsateDataManager - getData(location == $location)")
        return Single.zip(
            mPulsateRoomManager.pulsateSettings,
            rxSingle { mPulsateUserUseCases.getUserData.invoke() }
        ) { pulsateSettingsDBO, pulsateUserDataDBO ->
            PulsateDataManagerGetDataClosure(location).invoke(pulsateSettingsDBO, pulsateUserDataDBO)
        }.flatMapObservable { requestParams ->
            mPulsateRequestManager.getData(requestParams)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * A fresh chain is built on every read of this property, so each read starts a new page-1
     * request. On success, the feed is converted to its DTO form, serialised with the shared Gson
     * and saved in Room, then emitted as page 1 with network state NONE. The save runs upstream of
     * observeOn, so it happens off the main thread.
     */
    val feedForCurrentUser: Observable<PulsateFeedState>
        get() = getInbox(1).map { pulsateFeed ->
            mPulsateRoomManager.insertInbox(PulsateUtils.gson.toJson(pulsateFeed.asDTOModel()))
            PulsateFeedState(1, pulsateFeed.feedItems.toMutableList(), false, PulsateNetworkState.NONE)
        }.onErrorResumeNext { throwable ->
            val networkState = handleInboxException(throwable)
            // Worked case: a 410 gives the deleted-user message. The caller then gets one page-1
            // state with an empty list, true as the third argument and the DISABLED state, and the
            // cache overwritten in handleInboxException is not read. A 503 or a timeout instead
            // falls back to the cached inbox, which the first closure turns into a feed and the
            // second pairs with the DISABLED state.
            if (networkState.message == R.string.pulsate_deleted_user_error) {
                Observable.just(
                    PulsateFeedState(
                        1,
                        mutableListOf(),
                        true,
                        networkState
                    )
                )
            } else {
                // fall back to the inbox cached in the database
                mPulsateRoomManager.inboxForCurrentUser
                    .map { PulsateDataManagerFeedForCurrentUserClosure2x1.invoke(it) }
                    .map { PulsateDataManagerFeedForCurrentUserClosure2x2(networkState).invoke(it) }
                    .toObservable()
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    fun getGeofenceList() = mPulsateRoomManager.getGeofenceList()

    fun getGeofenceWithGuid(geofenceGuid: String): Single<PulsateGeofenceDBO> {
        log("PulsateDataManager - getGeofenceWithGuid(geofenceGuid == $geofenceGuid)")
        return mPulsateRoomManager.getGeofenceWithGuid(geofenceGuid)
    }

    /**
     * Fetches one inbox item by guid and type through the usual settings and user-data zip.
     */
    fun getInboxItem(itemGuid: String, type: String): Observable<PulsateFeedItem> {
        log("PulsateDataManager - getInboxItem(itemGuid == $itemGuid, type == $type)")
        // An empty guid or "-1" is rejected before settings, user data or the network are touched,
        // so getInboxItem("-1", "x") errors as soon as it is subscribed. This branch has no
        // subscribeOn or observeOn, so its error is delivered on the subscribing thread.
        return if (itemGuid.isEmpty() || itemGuid == "-1") {
            Observable.error(Throwable("getInboxItem failed - itemGuid missing"))
        } else {
            Single.zip(
                mPulsateRoomManager.pulsateSettings,
                rxSingle { mPulsateUserUseCases.getUserData.invoke() }
            ) { pulsateSettingsDBO, pulsateUserDataDBO ->
                PulsateDataManagerGetInboxItemClosure(itemGuid, type).invoke(pulsateSettingsDBO, pulsateUserDataDBO)
            }.flatMapObservable { requestParams ->
                mPulsateRequestManager.getInboxItem(requestParams)
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }

    fun getLastLocation() = mPulsateRoomManager.getLastLocation()

    fun getLocationHistory() = mPulsateRoomManager.getLocationHistory()

    /**
     * insertMessages stores messages under the same guid as a plain string.
     */
    fun getMessages(guid: String): Single<PulsateMessagesDBO> {
        log("PulsateDataManager - getMessages(guid == $guid)")
        return mPulsateRoomManager.getMessages(guid)
    }

    /**
     * Fetches a later page without touching the cache. The page closure turns the feed into a
     * state. An error from getInbox becomes one state with the requested page, an empty list,
     * false as the third argument and the DISABLED state from handleInboxException. A 410 here
     * still overwrites the cached inbox.
     */
    fun getMoreFeedItems(page: Int): Observable<PulsateFeedState> {
        log("PulsateDataManager - getMoreFeedItems(page == $page)")
        return getInbox(page).map { pulsateFeed ->
            PulsateDataManagerGetMoreFeedItemsClosure(page).invoke(pulsateFeed)
        }.onErrorResumeNext { throwable ->
            Observable.just(
                PulsateFeedState(
                    page,
                    mutableListOf(),
                    false,
                    handleInboxException(throwable)
                )
            )
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getPulsateBeaconLog(logUuid: String): Single<PulsateBeaconLogDBO> {
        log("PulsateDataManager - getPulsateBeaconLog(logUuid == $logUuid)")
        return mPulsateRoomManager.getPulsateBeaconLog(logUuid)
    }

    /**
     * The status and search filters are applied by the Room manager; this class passes the strings
     * through unchanged.
     */
    fun getPulsateBeaconLogWithStatus(status: String): Single<List<PulsateBeaconLogDBO>> {
        log("PulsateDataManager - getPulsateBeaconLogWithStatus(status == $status)")
        return mPulsateRoomManager.getPulsateBeaconLogWithStatus(status)
    }

    fun getPulsateBeaconLogsWithSearch(search: String): Single<List<PulsateBeaconLogDBO>> {
        log("PulsateDataManager - getPulsateBeaconLogsWithSearch(search == $search)")
        return mPulsateRoomManager.getPulsateBeaconLogsWithSearch(search)
    }

    suspend fun getPulsateFeatureFlags() = mPulsateRoomManager.getPulsateFeatureFlags()

    fun getPulsateGeofenceLog(logUuid: String): Single<PulsateGeofenceLogDBO> {
        log("PulsateDataManager - getPulsateGeofenceLog(logUuid == $logUuid)")
        return mPulsateRoomManager.getPulsateGeofenceLog(logUuid)
    }

    fun getPulsateGeofenceLogWithStatus(status: String): Single<List<PulsateGeofenceLogDBO>> {
        log("PulsateDataManager - getPulsateGeofenceLogWithStatus(status == $status)")
        return mPulsateRoomManager.getPulsateGeofenceLogWithStatus(status)
    }

    fun getPulsateGeofenceLogsWithSearch(search: String): Single<List<PulsateGeofenceLogDBO>> {
        log("PulsateDataManager - getPulsateGeofenceLogsWithSearch(search == $search)")
        return mPulsateRoomManager.getPulsateGeofenceLogsWithSearch(search)
    }

    /**
     * Exposes the same settings Single that every zip in this class reads first.
     */
    fun getPulsateSettings(): Single<PulsateSettingsDBO> = mPulsateRoomManager.pulsateSettings

    /**
     * isTalk and campaignGuid are handed to the body closure with settings and user data; this
     * method adds no checks of its own.
     */
    fun getThreadMessages(
        isTalk: Boolean,
        campaignGuid: String
    ): Observable<PulsateGetMessage> {
        log("PulsateDataManager - getThreadMessages(isTalk == $isTalk, campaignGuid == $campaignGuid)")
        return Single.zip(
            mPulsateRoomManager.pulsateSettings,
            rxSingle { mPulsateUserUseCases.getUserData.invoke() }
        ) { pulsateSettingsDBO, pulsateUserDataDBO ->
            PulsateDataManagerGetThreadMessagesClosure(isTalk, campaignGuid).invoke(pulsateSettingsDBO, pulsateUserDataDBO)
        }.flatMapObservable { requestParams ->
            mPulsateRequestManager.getThreadMessages(requestParams)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * As with feedForCurrentUser, each property read builds a new chain. There is no cache
     * fallback or error mapping here, so failures reach the subscriber as errors.
     */
    val unreadMessages: Observable<PulsateFeed>
        get() = Single.zip(
            mPulsateRoomManager.pulsateSettings,
            rxSingle { mPulsateUserUseCases.getUserData.invoke() }
        ) { pulsateSettingsDBO, pulsateUserDataDBO ->
            PulsateDataManagerUnreadMessagesClosure.invoke(pulsateSettingsDBO, pulsateUserDataDBO)
        }.flatMapObservable { requestParams ->
            mPulsateRequestManager.getUnreadMessages(requestParams)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    fun insertActiveBeacon(beacon: Beacon, event: String) {
        log("PulsateDataManager - insertActiveBeacon(beacon == $beacon, event == $event)")
        mPulsateRoomManager.insertActiveBeacon(beacon, event)
    }

    fun insertActiveGeofence(guid: String, transition: Int) {
        log("PulsateDataManager - insertActiveGeofence(guid == $guid, transition == $transition)")
        mPulsateRoomManager.insertActiveGeofence(guid, transition)
    }

    fun insertBeacons(beacons: List<PulsateBeacon>): Completable {
        // The whole list is interpolated into the debug line, so long lists produce long log
        // entries.
        log("PulsateDataManager - insertBeacons(beacons == $beacons)")
        return mPulsateRoomManager.insertBeacons(beacons)
    }

    /**
     * Stores the token in Room; the token itself is kept out of the debug line here, as in the
     * other blacklist methods.
     */
    fun insertBlacklist(apiAccessToken: String) {
        log("PulsateDataManager - insertBlacklist()")
        mPulsateRoomManager.insertBlacklist(apiAccessToken)
    }

    suspend fun insertFeatureFlags(pulsateFeatureFlagsDBO: PulsateFeatureFlagsDBO) {
        mPulsateRoomManager.insertFeatureFlags(pulsateFeatureFlagsDBO)
    }

    fun insertGeofences(geofences: List<PulsateGeofence>): Completable {
        log("PulsateDataManager - insertGeofences(geofences == $geofences)")
        return mPulsateRoomManager.insertGeofences(geofences)
    }

    fun insertLastLocation(location: Location) {
        log("PulsateDataManager - insertLastLocation(location == $location)")
        mPulsateRoomManager.insertLastLocation(location)
    }

    fun insertLocationHistory(location: Location) {
        log("PulsateDataManager - insertLocationHistory(location == $location)")
        mPulsateRoomManager.insertLocationHistory(location)
    }

    fun insertMessages(guid: String, messages: String) {
        log("PulsateDataManager - insertMessages(guid == $guid, messages == $messages)")
        mPulsateRoomManager.insertMessages(guid, messages)
    }

    /**
     * Writes straight through with no debug line, like the job log and plain log inserts below.
     */
    fun insertPulsateBeaconLog(pulsateBeaconLogDBO: PulsateBeaconLogDBO) {
        mPulsateRoomManager.insertPulsateBeaconLog(pulsateBeaconLogDBO)
    }

    fun insertPulsateGeofenceLog(pulsateGeofenceLogDBO: PulsateGeofenceLogDBO) {
        log("PulsateDataManager - insertPulsateGeofenceLog(pulsateGeofenceLogDBO == $pulsateGeofenceLogDBO)")
        mPulsateRoomManager.insertPulsateGeofenceLog(pulsateGeofenceLogDBO)
    }

    suspend fun insertPulsateJobLog(tag: String, message: String) {
        mPulsateRoomManager.insertPulsateJobLog(tag, message)
    }

    fun insertPulsateLog(tag: String, message: String) {
        mPulsateRoomManager.insertPulsateLog(tag, message)
    }

    /**
     * Returns a plain Boolean rather than a Single, so the Room lookup runs on the caller's
     * thread.
     */
    fun isAccessTokenBlacklisted(apiAccessToken: String): Boolean {
        log("PulsateDataManager - isAccessTokenBlacklisted()")
        return mPulsateRoomManager.isAccessTokenBlacklisted(apiAccessToken)
    }

    /**
     * Passes the log entry, the three beacon ids and the event to Room and returns its
     * Single<Boolean> unchanged.
     */
    fun isActiveBeacon(
        pulsateBeaconLogDBO: PulsateBeaconLogDBO,
        id1: String,
        id2: String,
        id3: String,
        event: String
    ): Single<Boolean> {
        log(
            "PulsateDataManager - isActiveBeacon(pulsateBeaconLogDBO == $pulsateBeaconLogDBO, id1 == $id1, id2 == $id2, id3 == $id3, event == $event)"
        )
        return mPulsateRoomManager.isActiveBeacon(pulsateBeaconLogDBO, id1, id2, id3, event)
    }

    fun isActiveGeofence(
        pulsateGeofenceLogDBO: PulsateGeofenceLogDBO,
        guid: String,
        transition: Int
    ): Single<Boolean> {
        log(
            "PulsateDataManager - isActiveGeofence(pulsateGeofenceLogDBO == $pulsateGeofenceLogDBO, guid == $guid, transition == $transition)"
        )
        return mPulsateRoomManager.isActiveGeofence(pulsateGeofenceLogDBO, guid, transition)
    }

    fun isValidBeacon(id1: String, id2: String, id3: String): Single<Boolean> {
        log("PulsateDataManager - isValidBeacon(id1 == $id1, id2 == $id2, id3 == $id3)")
        return mPulsateRoomManager.isValidBeacon(id1, id2, id3)
    }

    /**
     * The logout body is built by a closure object from settings and user data only. Unlike
     * updateUser, nothing local is cleared here.
     */
    fun logoutCurrentUser(): Observable<Any> {
        log("PulsateDataManager - logoutCurrentUser()")
        return Single.zip(
            mPulsateRoomManager.pulsateSettings,
            rxSingle { mPulsateUserUseCases.getUserData.invoke() }
        ) { pulsateSettingsDBO, pulsateUserDataDBO ->
            PulsateDataManagerLogoutCurrentUserClosure.invoke(pulsateSettingsDBO, pulsateUserDataDBO)
        }.flatMapObservable { logoutBody ->
            mPulsateRequestManager.logoutCurrentUser(logoutBody)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Each of the three sources gets doOnError and doOnSuccess closures that run as side effects
     * before the zip sees the value. For the location, these come before onErrorReturnItem, so a
     * location failure is seen by the error closure and then replaced by a Location with provider
     * "null". Settings or user-data failures are not replaced and fail the zip.
     */
    fun sendBeaconEvent(
        pulsateBeaconLogDBO: PulsateBeaconLogDBO,
        beacon: Beacon,
        event: String
    ): Observable<Any> {
        log(
            "PulsateDataManager - sendBeaconEvent(pulsateBeaconLogDBO == $pulsateBeaconLogDBO, beacon == $beacon, event == $event)"
        )
        // Here the request is not made by a direct mPulsateRequestManager call. Instead,
        // PulsateDataManagerSendBeaconEventClosure2 receives the built body, the beacon log entry
        // and this manager.
        return Single.zip(
            mPulsateRoomManager.pulsateSettings
                .doOnError { PulsateDataManagerSendBeaconEventSettingsSingleClosure.invoke(it) }
                .doOnSuccess { PulsateDataManagerSendBeaconEventSettingsSingleClosure2.invoke(it) },
            /*  User Data  */
            rxSingle { mPulsateUserUseCases.getUserData.invoke() }
                .doOnError { PulsateDataManagerSendBeaconEventCurrentUserSingleClosure2.invoke(it) }
                .doOnSuccess { PulsateDataManagerSendBeaconEventCurrentUserSingleClosure3.invoke(it) },
            /*  Location  */
            PulsateProvider.getDI(mApplication)
                .locationManager()
                .getLastLocation()
                .doOnError { PulsateDataManagerSendBeaconEventGetLastLocationSingleClosure.invoke(it) }
                .doOnSuccess { PulsateDataManagerSendBeaconEventGetLastLocationSingleClosure2.invoke(it) }
                .onErrorReturnItem(Location("null"))
        ) { pulsateSettingsDBO, pulsateUserDataDBO, location ->
            PulsateDataManagerSendBeaconEventClosure(beacon, event).invoke(
                pulsateSettingsDBO,
                pulsateUserDataDBO,
                location
            )
        }.flatMapObservable { sendBeaconEventsBody ->
            PulsateDataManagerSendBeaconEventClosure2(pulsateBeaconLogDBO, this@PulsateDataManager)
                .invoke(sendBeaconEventsBody)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The only call here that yields PulsateInAppNotification items. The event list is handed to
     * the body closure once, so each call builds one request body.
     */
    fun sendCustomEvents(customEvents: List<PulsateCustomEvent>): Observable<PulsateInAppNotification> {
        log("PulsateDataManager - sendCustomEvents(customEvents == $customEvents)")
        return Single.zip(
            mPulsateRoomManager.pulsateSettings,
            rxSingle { mPulsateUserUseCases.getUserData.invoke() }
        ) { pulsateSettingsDBO, pulsateUserDataDBO ->
            PulsateDataManagerSendCustomEventsClosure(customEvents).invoke(pulsateSettingsDBO, pulsateUserDataDBO)
        }.flatMapObservable { sendCustomEventsBody ->
            mPulsateRequestManager.sendCustomEvents(sendCustomEventsBody)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Trigger latitude and longitude come from the caller, not from the location manager. As with
     * beacons, the built body goes to a closure that is given the geofence log entry and this
     * manager.
     */
    fun sendGeofenceEvent(
        pulsateGeofenceLogDBO: PulsateGeofenceLogDBO,
        geofenceGuid: String,
        event: Int,
        triggeringLat: Double,
        triggeringLng: Double
    ): Observable<Any> {
        log(
            "PulsateDataManager - sendGeofenceEvent(pulsateGeofenceLogDBO == $pulsateGeofenceLogDBO, geofenceGuid == $geofenceGuid, event == ${event}triggeringLat == $triggeringLat, triggeringLng == $triggeringLng)"
        )
        return Single.zip(
            mPulsateRoomManager.pulsateSettings,
            rxSingle { mPulsateUserUseCases.getUserData.invoke() }
        ) { pulsateSettingsDBO, pulsateUserDataDBO ->
            PulsateDataManagerSendGeofenceEventClosure(
                geofenceGuid,
                event,
                triggeringLat,
                triggeringLng
            ).invoke(pulsateSettingsDBO, pulsateUserDataDBO)
        }.flatMapObservable { sendGeofenceEventsBody ->
            PulsateDataManagerSendGeofenceEventClosure2(pulsateGeofenceLogDBO, this@PulsateDataManager)
                .invoke(sendGeofenceEventsBody)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The message content is also written into the debug line in full.
     */
    fun sendMessage(
        isTalk: Boolean,
        campaignGuid: String,
        content: String
    ): Observable<PulsateMessage> {
        log(
            "PulsateDataManager - sendMessage(isTalk == $isTalk, campaignGuid == $campaignGuid, content == $content)"
        )
        return Single.zip(
            mPulsateRoomManager.pulsateSettings,
            rxSingle { mPulsateUserUseCases.getUserData.invoke() }
        ) { pulsateSettingsDBO, pulsateUserDataDBO ->
            PulsateDataManagerSendMessageClosure(isTalk, campaignGuid, content).invoke(
                pulsateSettingsDBO,
                pulsateUserDataDBO
            )
        }.flatMapObservable { sendMessageBody ->
            mPulsateRequestManager.sendMessage(sendMessageBody)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun sendNewThread(
        category: String,
        subject: String,
        message: String
    ): Observable<PulsateCreateThread> {
        log(
            "PulsateDataManager - sendNewThread(category == $category, subject == $subject, message == $message)"
        )
        return Single.zip(
            mPulsateRoomManager.pulsateSettings,
            rxSingle { mPulsateUserUseCases.getUserData.invoke() }
        ) { pulsateSettingsDBO, pulsateUserDataDBO ->
            PulsateDataManagerSendNewThreadClosure(category, subject, message).invoke(
                pulsateSettingsDBO,
                pulsateUserDataDBO
            )
        }.flatMapObservable { createNewThreadBody ->
            mPulsateRequestManager.sendNewThread(createNewThreadBody)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Only sends the flag; no local setting is changed by this method.
     */
    fun setLocationSettings(enabled: Boolean): Observable<Any> {
        log("PulsateDataManager - setLocationSettings(enabled == $enabled)")
        return Single.zip(
            mPulsateRoomManager.pulsateSettings,
            rxSingle { mPulsateUserUseCases.getUserData.invoke() }
        ) { pulsateSettingsDBO, pulsateUserDataDBO ->
            PulsateDataManagerSetLocationSettingsClosure(enabled).invoke(pulsateSettingsDBO, pulsateUserDataDBO)
        }.flatMapObservable { setLocationTrackingBody ->
            mPulsateRequestManager.setLocationSettings(setLocationTrackingBody)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun setPrivacy(type: String): Observable<Any> {
        log("PulsateDataManager - setPrivacy(type == $type)")
        return Single.zip(
            mPulsateRoomManager.pulsateSettings,
            rxSingle { mPulsateUserUseCases.getUserData.invoke() }
        ) { pulsateSettingsDBO, pulsateUserDataDBO ->
            PulsateDataManagerSetPrivacyClosure(type).invoke(pulsateSettingsDBO, pulsateUserDataDBO)
        }.flatMapObservable { setPrivacyBody ->
            mPulsateRequestManager.setPrivacy(setPrivacyBody)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * optOut is forwarded into the body closure; nothing is stored locally here.
     */
    fun setPushPreferences(optOut: Boolean): Observable<Any> {
        log("PulsateDataManager - setPushPreferences(optOut == $optOut)")
        return Single.zip(
            mPulsateRoomManager.pulsateSettings,
            rxSingle { mPulsateUserUseCases.getUserData.invoke() }
        ) { pulsateSettingsDBO, pulsateUserDataDBO ->
            PulsateDataManagerSetPushPreferencesClosure(optOut).invoke(pulsateSettingsDBO, pulsateUserDataDBO)
        }.flatMapObservable { setPushPreferencesBody ->
            mPulsateRequestManager.setPushPreferences(setPushPreferencesBody)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Starts a session. The body carries the settings guid, the user alias, the in-app permission
     * taken from the user data's isInAppEnabled, the FCM token and the last location, which falls
     * back to a Location with provider "null". The response passes through two maps in order: the
     * first closure also receives the body that was sent, and the second produces the
     * PulsateResource the caller receives.
     */
    fun startSessionGetData(): Observable<PulsateResource<PulsateStartAndGetData>> {
        log("PulsateDataManager - startSessionGetData()")
        return Single.zip(
            /*  Pulsate Settings  */
            mPulsateRoomManager.pulsateSettings,
            /*  User Data Settings  */
            rxSingle { mPulsateUserUseCases.getUserData.invoke() },
            /*  Fcm Token  */
            PulsateFirebaseMessagingService.fcmToken,
            /*  Location  */
            PulsateProvider.getDI(mApplication)
                .locationManager()
                .getLastLocation()
                .onErrorReturnItem(Location("null"))
        ) { pulsateSettingsDBO, pulsateUserDataDBO, fcmToken, location ->
            PulsateStartSessionBody(
                application = mApplication,
                isInAppPermissionGranted = pulsateUserDataDBO.isInAppEnabled,
                guid = pulsateSettingsDBO.guid,
                alias = pulsateUserDataDBO.alias,
                fcmToken = fcmToken,
                lastLocation = location
            )
        }.flatMapObservable { startAndGetData ->
            mPulsateRequestManager.startSession(startAndGetData)
                .map { PulsateDataManagerStartSessionGetDataClosure2x1(startAndGetData).invoke(it) }
                .map { PulsateDataManagerStartSessionGetDataClosure2x2.invoke(it) }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Same gathering and cleanup as endSessionUpdateData, but sent through the request manager's
     * updateUser. Each emitted item triggers deleteAllUserData.
     */
    fun updateUser(): Observable<Any> {
        log("PulsateDataManager - updateUser()")
        return Single.zip(
                mPulsateRoomManager.pulsateSettings,
                rxSingle { mPulsateUserUseCases.getUserData.invoke() },
                rxSingle { mPulsateUserUseCases.getUserActions.invoke() },
                rxSingle { mPulsateUserUseCases.getUserUpdates.invoke() },
                rxSingle { mPulsateRoomManager.getAllScreenRecords() },
                PulsateFirebaseMessagingService.fcmToken,
                PulsateProvider.getDI(mApplication)
                    .locationManager()
                    .getLastLocation()
                    .onErrorReturnItem(Location("null"))
            ) { pulsateSettingsDBO,
                pulsateUserDataDBO,
                pulsateUserActionBodies,
                pulsateUpdatePropertyBodies,
                screenRecords,
                fcmToken,
                location ->
                PulsateUpdateDataBody(
                    application = mApplication,
                    guid = pulsateSettingsDBO.guid,
                    fcmToken = fcmToken,
                    pulsateUserDataDBO = pulsateUserDataDBO,
                    lastLocation = location,
                    attributes = pulsateUpdatePropertyBodies,
                    actions = pulsateUserActionBodies,
                    tags = screenRecords
                )
            }.flatMapObservable { updateDataBody ->
                mPulsateRequestManager.updateUser(updateDataBody)
            }.doOnError {
                // Only code 500 clears the queue; other HTTP codes and network errors leave the
                // queued data in Room.
                if (it is HttpException && it.code() == 500) {
                    deleteAllUserData()
                }
            }.doOnNext { deleteAllUserData() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Coroutine version of updateUser. The sources are awaited one after another, not in parallel,
     * and any failure throws out before a request is sent. Two differences from the Rx version are
     * visible here: a location failure is not replaced, and nothing is deleted after the request.
     */
    suspend fun updateUserKotlin() {
        log("PulsateDataManager - updateUserKotlin()")
        // subscribeOn and observeOn on IO keep the settings Single off the caller's thread; await
        // then resumes the coroutine with the value.
        val pulsateSettingsDBO = mPulsateRoomManager.pulsateSettings
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .await()
        val pulsateUserDataDBO = mPulsateUserUseCases.getUserData.invoke()
        val pulsateUserUpdateBodies = mPulsateUserUseCases.getUserUpdates.invoke()
        val pulsateUserActionBodies = mPulsateUserUseCases.getUserActions.invoke()
        val tags = mPulsateRoomManager.getAllScreenRecords()
        val fcmToken = PulsateFirebaseMessagingService.fcmToken
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .await()
        val location = PulsateProvider.getDI(mApplication)
            .locationManager()
            .getLastLocation()
            .await()
        // Attributes come from getUserUpdates and actions from getUserActions, the same mapping
        // the Rx versions use.
        val pulsateUpdateDataBody = PulsateUpdateDataBody(
            mApplication,
            pulsateSettingsDBO.guid,
            fcmToken,
            pulsateUserDataDBO,
            location,
            tags = tags,
            attributes = pulsateUserUpdateBodies,
            actions = pulsateUserActionBodies
        )

        // Suspends on the request manager's call, and its result is not kept. The caller sees only
        // normal completion or the thrown exception.
        mPulsateRequestManager.updateUserKotlin(pulsateUpdateDataBody)
    }
}
