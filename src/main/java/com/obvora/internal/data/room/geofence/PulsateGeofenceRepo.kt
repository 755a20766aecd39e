/*
 * Wraps the geofence DAO in RxJava streams that do the database work on the IO scheduler and
 * deliver results on the Android main thread. Stored geofences are replaced as a whole set:
 * insertGeofences deletes every row before inserting the new list, and nothing happens until the
 * returned Completable is subscribed. Active-geofence records (guid, transition, timestamp) are
 * written fire-and-forget by insertActiveGeofence and read back by isActiveGeofence.
 * isActiveGeofence calls a record active when its timestamp is recent enough. While it checks, it
 * appends a readable trace to the caller's log object.
 */
package com.obvora.internal.data.room.geofence

import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.model.location.PulsateGeofence
import com.obvora.internal.data.room.geofence.models.PulsateActiveGeofenceDBO
import com.obvora.internal.data.room.geofence.models.PulsateGeofenceDBO
import com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.util.PulsateUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Holds no state of its own beyond the DAO, so every method goes straight to the database through
 * a new Rx chain.
 */
class PulsateGeofenceRepo(private val mPulsateGeofenceDao: PulsateGeofenceDao) {

    /**
     *  Get Active Geofence
     * @param uid
     * @return Single PulsateActiveGeofenceDBO
     */
    private fun getActiveGeofence(uid: String): Single<PulsateActiveGeofenceDBO> {

        // Used only by isActiveGeofence, which turns any error from this Single into a plain "not
        // active" result instead of passing it on.
        return mPulsateGeofenceDao.getActiveGeofence(uid).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Get a list of all Geofences.
     * @return Single list PulsateGeofenceDBO
     */
    fun getGeofenceList(): Single<List<PulsateGeofenceDBO>> {
        // The query starts only on subscription; each subscription runs it again and delivers on
        // the main thread.
        return mPulsateGeofenceDao.getAllGeofences().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Get Geofence with the given GUID
     * @param geofenceGuid
     * @return Single PulsateGeofenceDBO
     */
    fun getGeofenceWithGuid(geofenceGuid: String): Single<PulsateGeofenceDBO> {

        // Errors from the DAO reach the subscriber unchanged; this method adds no fallback.
        return mPulsateGeofenceDao.getGeofenceWithGuid(geofenceGuid).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     *  Insert Active Geofence into database
     * @param guid
     * @param transition Transition type of event
     */
    fun insertActiveGeofence(guid: String, transition: Int) {
        // The timestamp is taken when this method is called, not when the write runs;
        // isActiveGeofence measures elapsed time from this value.
        val pulsateActiveGeofenceDBO = PulsateActiveGeofenceDBO(guid, transition, System.currentTimeMillis())

        // Subscribed at once, and the Disposable is not kept, so the caller gets no result or
        // completion signal and cannot cancel the write; outcomes show only in the logs below.
        Completable.fromAction {
            mPulsateGeofenceDao.insertActiveGeofence(pulsateActiveGeofenceDBO)

        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onComplete() {
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                        PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
                        "Inserting Active Geofence - SUCCESS"
                    )
                }

                override fun onError(exception: Throwable) {
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                        PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
                        "Inserting Active Geofence - FAIL"
                    )
                    // Besides the debug log, the failure is reported through the DI-provided New
                    // Relic manager.
                    PulsateProvider.getDI().pulsateNewRelicManager().caughtException(exception)
                }
            })

    }

    /**
     *  Insert Geofences into database
     * @param geofences List of geofence data models to insert
     */
    fun insertGeofences(geofences: List<PulsateGeofence>): Completable {

        // Runs at call time, before the returned Completable is subscribed.
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
            PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
            "InsertGeofences"
        )

        // The mapping is done eagerly at call time; latitude and longitude become strings via
        // toString, so 51.5 is stored as "51.5".
        val newGeofences: MutableList<PulsateGeofenceDBO> = mutableListOf()
        geofences.forEach { geo ->
            newGeofences.add(
                PulsateGeofenceDBO(
                    guid = geo.guid,
                    lat = geo.lat.toString(),
                    lng = geo.lng.toString(),
                    name = geo.name,
                    radius = geo.radius,
                    type = geo.type
                )
            )
        }

        // Built lazily; no row is deleted until the caller subscribes to the chained Completable
        // returned below.
        val deleteCompletable = Completable.fromAction {
            mPulsateGeofenceDao.deleteAllGeofences()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext {
                PulsateDebugLogger.showLog(
                    PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                    PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
                    "Deleting Geofences failed"
                )
                // Re-emits the same error after logging, so onErrorResumeNext serves only as a
                // logging hook and does not recover.
                Completable.error(it)
            }.doOnComplete {
                PulsateDebugLogger.showLog(
                    PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                    PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
                    "All Geofences deleted"
                )
            }

        // The whole list goes to the DAO in one call. With an empty input list the table ends up
        // empty and the log reports "0 Geofences inserted".
        val insertCompletable = Completable.fromAction {
            mPulsateGeofenceDao.insertGeofences(newGeofences)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext {
                PulsateDebugLogger.showLog(
                    PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                    PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
                    "Inserting Geofences failed"
                )
                // Same pattern as the delete step: log, then fail with the original error.
                Completable.error(it)
            }
            .doOnComplete {
                PulsateDebugLogger.showLog(
                    PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                    PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
                    newGeofences.size.toString() + " Geofences inserted into database"
                )
            }

        // Both steps log their own errors and pass them on, so the returned Completable fails when
        // the delete or the insert failed. The insert does not run after a failed delete.
        return deleteCompletable.andThen(insertCompletable)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())


    }

    /**
     * Check if geofence is valid.
     * @param pulsateGeofenceLogDBO Data model for event detail log
     * @param guid
     * @param transition Transition type of event
     * @return Single boolean value.
     */
    fun isActiveGeofence(
        pulsateGeofenceLogDBO: PulsateGeofenceLogDBO,
        guid: String,
        transition: Int
    ): Single<Boolean> {

        // This log and the append below happen when the method is called, even if the returned
        // Single is never subscribed.
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
            PulsateLogTag.PULSATE_GEOFENCE_EVENT, "Checking if geofence is active"
        )
        // Mutates the caller's log object directly; the check adds more lines to it as it
        // proceeds.
        pulsateGeofenceLogDBO.geofenceEventDetails += "Checking if geofence is active\n"

        // The object is built only to carry the guid as its uid for the lookup; the transition and
        // the zero time play no part in the query.
        val pulsateActiveGeofenceDBO = PulsateActiveGeofenceDBO(guid, transition, 0L)

        // The Single never signals an error: it emits true or false from the lookup result, and
        // false when the lookup fails. Each subscription runs a fresh lookup.
        return Single.create { emitter: SingleEmitter<Boolean> ->

            getActiveGeofence(pulsateActiveGeofenceDBO.uid).subscribe(object :
                SingleObserver<PulsateActiveGeofenceDBO> {

                override fun onSuccess(activeGeofenceDBO: PulsateActiveGeofenceDBO) {

                    //one hour in milli
                    var timerInMillis: Long = TimeUnit.HOURS.toMillis(1)

                    // If any of these three flags is set, the window shrinks from one hour to one
                    // minute.
                    if (PulsateDebugLogger.LOG_LOCATION_MANAGER || PulsateDebugLogger.PULSATE_TEST_MODE || PulsateDebugLogger.MULTI_LOGIN_MODE) {
                        //one minute instead in debug and test modes
                        timerInMillis = TimeUnit.MINUTES.toMillis(1)
                    }

                    val currentTime = System.currentTimeMillis()
                    val lastEventTime = activeGeofenceDBO.time_millis
                    var isActiveGeofence = false
                    // The boundary is inclusive. With the one-hour window of 3,600,000 ms, an
                    // event 3,000,000 ms ago counts as active, and one 3,600,001 ms ago does not.
                    // A stored time in the future gives a negative difference and also counts as
                    // active.
                    if ((currentTime - lastEventTime) <= timerInMillis) {
                        isActiveGeofence = true
                    }

                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                        PulsateLogTag.PULSATE_GEOFENCE_EVENT,
                        "Checking if geofence is active - Geofence found in list of active geofences - Checking when last event was registered."
                    )
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                        PulsateLogTag.PULSATE_GEOFENCE_EVENT,
                        "Checking if geofence is active - Geofence found in list of active geofences - last event was on - ${
                            PulsateUtils.getDate(
                                activeGeofenceDBO.time_millis
                            )
                        }"
                    )
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                        PulsateLogTag.PULSATE_GEOFENCE_EVENT,
                        "Checking if geofence is active - Geofence found in list of active geofences - current date is - ${
                            PulsateUtils.getDate(
                                currentTime
                            )
                        }"
                    )

                    // trimIndent drops the blank trailing line of the raw string, so this entry
                    // and the two below each end with exactly one newline. For example, the next
                    // one becomes "Last event was on - <date>\n".
                    pulsateGeofenceLogDBO.geofenceEventDetails += """Geofence found in list of active geofences - Checking when last event was registered.

                    """.trimIndent()
                    pulsateGeofenceLogDBO.geofenceEventDetails += """
                        Last event was on - ${PulsateUtils.getDate(activeGeofenceDBO.time_millis)}

                        """.trimIndent()
                    pulsateGeofenceLogDBO.geofenceEventDetails += """
                        Current date is - ${PulsateUtils.getDate(currentTime)}

                        """.trimIndent()

                    // Only the log and trace wording depends on this flag; the emitted value is
                    // the same boolean.
                    if (isActiveGeofence) {
                        PulsateDebugLogger.showLog(
                            PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                            PulsateLogTag.PULSATE_GEOFENCE_EVENT,
                            "Checking if geofence is active - Geofence found in list of active geofences -  last event was less than 1 hour ago - Geofence is active."
                        )
                        pulsateGeofenceLogDBO.geofenceEventDetails += "Last event was less than 1 hour ago - Geofence is active.\n\n"
                    } else {
                        PulsateDebugLogger.showLog(
                            PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                            PulsateLogTag.PULSATE_GEOFENCE_EVENT,
                            "Checking if geofence is active - Geofence found in list of active geofences -  last event was more than 1 hour ago - Geofence is not active."
                        )
                        pulsateGeofenceLogDBO.geofenceEventDetails += "Last event was more than 1 hour ago - Geofence is not active.\n\n"
                    }

                    // Emitted after all trace lines are appended, so subscribers see the complete
                    // details on the log object.
                    emitter.onSuccess(isActiveGeofence)
                }

                // Every error from the lookup is reported as "not found" and mapped to a
                // successful false, so callers cannot tell a missing row from a failed query.
                override fun onError(exception: Throwable) {
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                        PulsateLogTag.PULSATE_GEOFENCE_EVENT,
                        "Checking if geofence is active - Geofence not found in Database - Geofence is not active."
                    )
                    pulsateGeofenceLogDBO.geofenceEventDetails += "Geofence not found in list of active geofences - Geofence is not active.\n\n"
                    // Completes the outer Single normally, keeping its "never errors" contract.
                    emitter.onSuccess(false)
                }

                override fun onSubscribe(d: Disposable) {
                }
            })
        }
    }

}
