/*
 * Gives the rest of the SDK one entry point to its local database, passing each read, write and
 * delete on to the repository that owns that group of data: beacons, geofences, locations, inbox,
 * settings, users, analytics and logs. Most members hand their arguments and results through
 * unchanged, so each keeps its repository's calling style: an Rx Single or Completable, a suspend
 * function that needs a coroutine, or a plain call that returns when the repository does. The
 * inbox and message members differ. They first look up the active user's alias through the user
 * use cases and only then reach the inbox repository, so that data is kept per user. A raw VACUUM
 * on the database itself is also exposed.
 */
package com.obvora.internal.data.room

import android.location.Location

import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.model.location.PulsateBeacon
import com.obvora.internal.data.model.location.PulsateGeofence
import com.obvora.internal.data.room.beacon.PulsateBeaconRepo
import com.obvora.internal.data.room.beacon.models.PulsateBeaconDBO
import com.obvora.internal.data.room.geofence.PulsateGeofenceRepo
import com.obvora.internal.data.room.geofence.models.PulsateGeofenceDBO
import com.obvora.internal.data.room.inbox.PulsateInboxRepo
import com.obvora.internal.data.room.location.PulsateLocationRepo
import com.obvora.internal.data.room.location.models.PulsateLastLocationDBO
import com.obvora.internal.data.room.location.models.PulsateLocationHistoryDBO
import com.obvora.internal.data.room.logs.PulsateLogsRepo
import com.obvora.internal.data.room.logs.models.PulsateBeaconLogDBO
import com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO
import com.obvora.internal.data.room.logs.models.PulsateLogDBO
import com.obvora.internal.data.room.settings.PulsateSettingsRepo
import com.obvora.internal.data.room.settings.models.PulsateFeatureFlagsDBO
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.data.room.user.PulsateUserRepo
import com.obvora.internal.data.room.user.models.PulsateCurrentUserDBO
import com.obvora.internal.features.analytics.data.room.PulsateAnalyticsRepo
import com.obvora.internal.features.analytics.data.room.models.PulsateScreenRecordDBO
import com.obvora.internal.features.feed.feed.data.room.models.PulsateInboxDBO
import com.obvora.internal.features.feed.feed.data.room.models.PulsateMessagesDBO
import com.obvora.internal.features.user.use_case.PulsateUserUseCases

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import kotlinx.coroutines.rx3.rxSingle

import org.altbeacon.beacon.Beacon

/**
 * Keeps no state beyond the injected database handle, repositories and user use cases, so each
 * call reads or writes through them when it is made.
 */
class PulsateRoomManager(
    private val mPulsateAppDatabase: PulsateAppDatabase,
    private val mPulsateBeaconRepo: PulsateBeaconRepo,
    private val mPulsateGeofenceRepo: PulsateGeofenceRepo,
    private val mPulsateLocationRepo: PulsateLocationRepo,
    private val mPulsateInboxRepo: PulsateInboxRepo,
    private val mPulsateSettingsRepo: PulsateSettingsRepo,
    private val mPulsateUserRepo: PulsateUserRepo,
    private val mPulsateUserUseCases: PulsateUserUseCases,
    private val mPulsateAnalyticsRepo : PulsateAnalyticsRepo,
    private val mPulsateLogsRepo: PulsateLogsRepo
) {
    suspend fun deleteAllNewRelic(){
        mPulsateLogsRepo.deleteAllNewRelic()
    }

    suspend fun deleteAllScreenRecords(){
        mPulsateAnalyticsRepo.deleteAllScreenRecords()
    }

    fun deleteBlacklist(apiAccessToken: String) {
        mPulsateSettingsRepo.deleteBlacklist(apiAccessToken)
    }

    suspend fun deleteLocationHistory(){
        mPulsateLocationRepo.deleteLocationHistory()
    }

    fun deletePulsateBeaconLogs() {
        mPulsateLogsRepo.deletePulsateBeaconLogs()
    }

    fun deletePulsateGeofenceLogs() {
        mPulsateLogsRepo.deletePulsateGeofenceLogs()
    }

    suspend fun deletePulsateJobLogs() {
        mPulsateLogsRepo.deletePulsateJobLogs()
    }

    fun deletePulsateLogs(){
        mPulsateLogsRepo.deletePulsateLogs()
    }

    fun getAllPulsateBeaconLogs(): Single<List<PulsateBeaconLogDBO>> {
        return mPulsateLogsRepo.getAllPulsateBeaconLogs()
    }

    fun getAllPulsateGeofenceLogs(): Single<List<PulsateGeofenceLogDBO>> {
        return mPulsateLogsRepo.getAllPulsateGeofenceLogs()
    }

    fun getAllPulsateLogsForTag(tag: String): Single<List<PulsateLogDBO>>{
        return mPulsateLogsRepo.getAllPulsateLogsForTag(tag)
    }

    suspend fun getAllScreenRecords(): List<PulsateScreenRecordDBO>{
        return mPulsateAnalyticsRepo.getAllScreenRecords()
    }

    fun getBeaconList(): Single<List<PulsateBeaconDBO>> {
        return mPulsateBeaconRepo.getBeaconList()
    }

    fun getGeofenceList(): Single<List<PulsateGeofenceDBO>> {
        return mPulsateGeofenceRepo.getGeofenceList()
    }

    fun getGeofenceWithGuid(geofenceGuid: String): Single<PulsateGeofenceDBO> {
        return mPulsateGeofenceRepo.getGeofenceWithGuid(geofenceGuid)
    }

    /**
     * The getter builds a new Single on each access, so nothing is read until a subscriber
     * attaches. The alias lookup runs first, and if it fails the Single errors and the inbox
     * repository is never called. Subscription happens on the IO scheduler and the result is
     * delivered on the Android main thread, so subscribers can update views directly.
     */
    val inboxForCurrentUser: Single<PulsateInboxDBO>
        get() = rxSingle { mPulsateUserUseCases.getActiveUserAlias() }.flatMap {
            mPulsateInboxRepo.getInboxForCurrentUser(it.alias)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    fun getLastLocation(): Single<PulsateLastLocationDBO> {
        return mPulsateLocationRepo.getLastLocation()
    }

    fun getLocationHistory(): Single<List<PulsateLocationHistoryDBO>>{
        return mPulsateLocationRepo.getLocationHistory()
    }

    /**
     * Uses the same alias-then-inbox chain as inboxForCurrentUser, but sets no schedulers, so
     * threading is left to whoever subscribes. The message lookup is keyed by both the guid and
     * the current alias.
     */
    fun getMessages(guid: String): Single<PulsateMessagesDBO> {
        return rxSingle { mPulsateUserUseCases.getActiveUserAlias() }.flatMap {
            mPulsateInboxRepo.getMessages(guid, it.alias)
        }
    }

    fun getPulsateBeaconLog(logUuid: String): Single<PulsateBeaconLogDBO> {
        return mPulsateLogsRepo.getPulsateBeaconLog(logUuid)
    }

    fun getPulsateBeaconLogWithStatus(status: String): Single<List<PulsateBeaconLogDBO>> {
        return mPulsateLogsRepo.getPulsateBeaconLogWithStatus(status)
    }

    fun getPulsateBeaconLogsWithSearch(search: String): Single<List<PulsateBeaconLogDBO>> {
        return mPulsateLogsRepo.getPulsateBeaconLogsWithSearch(search)
    }

    suspend fun getPulsateFeatureFlags(): PulsateFeatureFlagsDBO? {
        return mPulsateSettingsRepo.getPulsateFeatureFlags()
    }

    fun getPulsateGeofenceLog(logUuid: String): Single<PulsateGeofenceLogDBO> {
        return mPulsateLogsRepo.getPulsateGeofenceLog(logUuid)
    }

    fun getPulsateGeofenceLogWithStatus(status: String): Single<List<PulsateGeofenceLogDBO>> {
        return mPulsateLogsRepo.getPulsateGeofenceLogWithStatus(status)
    }

    fun getPulsateGeofenceLogsWithSearch(search: String): Single<List<PulsateGeofenceLogDBO>> {
        return mPulsateLogsRepo.getPulsateGeofenceLogsWithSearch(search)
    }

    val pulsateSettings: Single<PulsateSettingsDBO>
        get() = mPulsateSettingsRepo.pulsateSettings

    fun insertActiveBeacon(beacon: Beacon, event: String) {
        mPulsateBeaconRepo.insertActiveBeacon(beacon, event)
    }

    fun insertActiveGeofence(guid: String, geofenceTransition: Int) {
        mPulsateGeofenceRepo.insertActiveGeofence(guid, geofenceTransition)
    }

    fun insertBeacons(beacons: List<PulsateBeacon>): Completable {
        return mPulsateBeaconRepo.insertBeacons(beacons)
    }

    fun insertBlacklist(apiAccessToken: String) {
        mPulsateSettingsRepo.insertBlacklist(apiAccessToken)
    }

    suspend fun insertFeatureFlags(pulsateFeatureFlagsDBO: PulsateFeatureFlagsDBO){
        mPulsateSettingsRepo.insertFeatureFlags(pulsateFeatureFlagsDBO)
    }

    fun insertGeofences(geofences: List<PulsateGeofence>): Completable {
        return mPulsateGeofenceRepo.insertGeofences(geofences)
    }

    /**
     * Fire-and-forget: the subscription starts at once and the method returns before the write
     * happens, so a read made straight after may not yet see the new inbox. The inbox string is
     * stored under whatever alias the lookup returns at that moment.
     */
    fun insertInbox(inbox: String) {
        rxSingle { mPulsateUserUseCases.getActiveUserAlias() }.subscribe(object:
            SingleObserver<PulsateCurrentUserDBO> {
            // The Disposable is not kept, so the caller has no handle to cancel the pending lookup
            // and write.
            override fun onSubscribe(d: Disposable) {

            }

            override fun onSuccess(pulsateCurrentUserDBO: PulsateCurrentUserDBO) {
                mPulsateInboxRepo.insertInbox(pulsateCurrentUserDBO.alias, inbox)
            }

            // A failed alias lookup is passed to caughtException on the manager from
            // PulsateProvider.getDI() instead of being thrown. insertInbox therefore never reports
            // failure to its caller, and the inbox is simply not written.
            override fun onError(e: Throwable) {
                PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
            }
        })
    }

    fun insertLastLocation(location: Location) {
        mPulsateLocationRepo.insertLastLocation(location)
    }

    fun insertLocationHistory(location: Location) {
        mPulsateLocationRepo.insertLocationHistory(location)
    }

    /**
     * Works like insertInbox, with the guid passed through so messages are stored per guid and per
     * active alias. It also returns before the write and reports a failed alias lookup instead of
     * throwing.
     */
    fun insertMessages(guid: String, messages: String) {
        rxSingle { mPulsateUserUseCases.getActiveUserAlias() }.subscribe(object :
            SingleObserver<PulsateCurrentUserDBO> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onSuccess(pulsateCurrentUserDBO: PulsateCurrentUserDBO) {
                mPulsateInboxRepo.insertMessages(guid, pulsateCurrentUserDBO.alias, messages)
            }

            override fun onError(e: Throwable) {
                PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
            }
        })
    }

    fun insertPulsateBeaconLog(pulsateBeaconLogDBO: PulsateBeaconLogDBO){
        mPulsateLogsRepo.insertPulsateBeaconLog(pulsateBeaconLogDBO)
    }

    fun insertPulsateGeofenceLog(pulsateGeofenceLogDBO: PulsateGeofenceLogDBO){
        mPulsateLogsRepo.insertPulsateGeofenceLog(pulsateGeofenceLogDBO)
    }

    suspend fun insertPulsateJobLog(tag: String, message: String){
        mPulsateLogsRepo.insertPulsateJobLog(tag, message)
    }

    fun insertPulsateLog(tag: String, message: String){
        mPulsateLogsRepo.insertPulsateLog(tag, message)
    }

    /**
     * Unlike most lookups here, it returns a plain Boolean, so the caller gets the repository's
     * answer directly, with no subscription or coroutine.
     */
    fun isAccessTokenBlacklisted(apiAccessToken: String): Boolean {
        return mPulsateSettingsRepo.isAccessTokenBlacklisted(apiAccessToken)
    }

    /**
     * The log entry is forwarded untouched along with the three beacon identifiers and the event.
     * The manager adds no check of its own.
     */
    fun isActiveBeacon(pulsateBeaconLogDBO: PulsateBeaconLogDBO, id1: String, id2: String, id3: String, event: String) : Single<Boolean> {
        return mPulsateBeaconRepo.isActiveBeacon(pulsateBeaconLogDBO, id1, id2, id3, event)
    }

    fun isActiveGeofence( pulsateGeofenceLogDBO: PulsateGeofenceLogDBO, guid: String, transition: Int): Single<Boolean> {
        return mPulsateGeofenceRepo.isActiveGeofence(pulsateGeofenceLogDBO, guid, transition)
    }

    fun isValidBeacon(id1: String, id2: String, id3: String): Single<Boolean> {
       return mPulsateBeaconRepo.isValidBeacon(id1, id2, id3)
    }

    /**
     * VACUUM rebuilds the SQLite file to reclaim the space left by deleted rows, so it is most
     * useful after bulk deletes such as deleteLocationHistory or deletePulsateLogs. SQLite refuses
     * to run it inside an open transaction.
     */
    fun vacuum(){
        // Android cursors run their statement lazily on first access, so moveToFirst is what
        // actually executes the VACUUM. use closes the cursor afterwards even if that step throws.
        mPulsateAppDatabase.query("VACUUM", null).use { it.moveToFirst() }
    }
}
