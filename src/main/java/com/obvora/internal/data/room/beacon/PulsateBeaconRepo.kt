/*
 * Keeps two Room-backed sets of beacons and answers questions about them. insertBeacons replaces
 * the whole beacon table with a new list, and isValidBeacon later reports whether a seen beacon is
 * in that list. insertActiveBeacon records a detected beacon with an event, and isActiveBeacon
 * reports whether that record is recent enough to count. Every database call is moved to the io
 * scheduler, and its result is delivered on the Android main thread.
 */
package com.obvora.internal.data.room.beacon

import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.model.location.PulsateBeacon
import com.obvora.internal.data.room.beacon.models.PulsateActiveBeaconDBO
import com.obvora.internal.data.room.beacon.models.PulsateBeaconDBO
import com.obvora.internal.data.room.logs.models.PulsateBeaconLogDBO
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

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import org.altbeacon.beacon.Beacon

/**
 * Holds no state besides the DAO, and every read and write goes through it.
 */
class PulsateBeaconRepo(
    private val mPulsateBeaconDao: PulsateBeaconDao
) {
    /**
     * Stores the beacon's three identifiers, each turned into its string form by concatenation
     * with an empty string, together with the event. The write starts at once and returns nothing
     * to wait on. Success or failure shows only in the debug log, and failures are also passed to
     * the exception reporter from PulsateProvider.
     */
    fun insertActiveBeacon(beacon: Beacon, event: String) {
        val dbo = PulsateActiveBeaconDBO(
            "" + beacon.id1, "" + beacon.id2, "" + beacon.id3, event

        )

        val completable = Completable.fromAction {
            mPulsateBeaconDao.insertActiveBeacon(dbo)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        completable.subscribe(object : CompletableObserver {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onComplete() {
                PulsateDebugLogger.showLog(
                    PulsateDebugLogger.LOG_BEACON_MANAGER,
                    PulsateLogTag.PULSATE_BEACON_MANAGER,
                    "Inserting Active Beacon - SUCCESS"
                )
            }

            override fun onError(e: Throwable) {
                PulsateDebugLogger.showLog(
                    PulsateDebugLogger.LOG_BEACON_MANAGER,
                    PulsateLogTag.PULSATE_BEACON_MANAGER,
                    "Inserting Active Beacon - FAIL"
                )
                PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
            }
        })
    }

    /**
     * Private lookups used by the two checks below. When no row matches, the returned Single
     * errors instead of emitting null, and those checks read that error as "not found".
     */
    private fun getActiveBeacon(uid: String): Single<PulsateActiveBeaconDBO> {
        return mPulsateBeaconDao.getActiveBeacon(uid).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        )
    }

    private fun getBeacon(uid: String): Single<PulsateBeaconDBO> {
        return mPulsateBeaconDao.getBeacon(uid).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        )
    }


    /**
     * Emits every stored beacon on the main thread, or an empty list when the table is empty.
     */
    fun getBeaconList(): Single<List<PulsateBeaconDBO>> {
        return mPulsateBeaconDao.getAllBeacons().subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        )
    }

    /**
     * Replaces the stored beacon list with the given one. The log line and the DBO list are built
     * at call time, but the database is touched only when the returned Completable is subscribed;
     * then all rows are deleted and the new ones inserted, in that order. An empty input just
     * clears the table, and the log then reports 0 beacons inserted. The delete and the insert are
     * separate steps, so if the insert fails the table is left empty.
     */
    fun insertBeacons(beacons: List<PulsateBeacon>): Completable {

        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_BEACON_MANAGER,
            PulsateLogTag.PULSATE_BEACON_MANAGER,
            "InsertBeacons"
        )

        val pulsateBeaconDboList = ArrayList<PulsateBeaconDBO>()

        for (beacon in beacons) {
            // Only uuid, major and minor are carried into the stored row.
            val newBeacon = PulsateBeaconDBO(beacon.uuid, beacon.major, beacon.minor)
            pulsateBeaconDboList.add(newBeacon)
        }

        // A failed delete is logged and passed on as an error, so the insert does not run on top
        // of old rows.
        val deleteCompletable =
            Completable.fromAction { mPulsateBeaconDao.deleteAllBeacons() }
                .subscribeOn(Schedulers.io()).observeOn(
                    AndroidSchedulers.mainThread()
                ).onErrorResumeNext {
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_BEACON_MANAGER,
                        PulsateLogTag.PULSATE_BEACON_MANAGER,
                        "Deleting beacons failed"
                    )
                    Completable.error(it)
                }.doOnComplete {
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_BEACON_MANAGER,
                        PulsateLogTag.PULSATE_BEACON_MANAGER,
                        "All beacons deleted"
                    )
                }


        // A failed insert is also logged and passed on, so the returned Completable errors when
        // the beacons were not stored.
        val completable =
            Completable.fromAction { mPulsateBeaconDao.insertBeacons(pulsateBeaconDboList) }
                .subscribeOn(Schedulers.io())
                .observeOn(
                    AndroidSchedulers.mainThread()
                ).onErrorResumeNext {
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_BEACON_MANAGER,
                        PulsateLogTag.PULSATE_BEACON_MANAGER,
                        "Inserting Beacons failed"
                    )
                    Completable.error(it)
                }.doOnComplete {
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_BEACON_MANAGER,
                        PulsateLogTag.PULSATE_BEACON_MANAGER,
                        "${pulsateBeaconDboList.size} Beacons inserted into database"
                    )
                }

        // andThen starts the insert only after the delete completes. The outer subscribeOn and
        // observeOn keep the whole chain off the caller's thread and report its end on the main
        // thread.
        return deleteCompletable.andThen(completable).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        )

    }


    /**
     * A beacon counts as active only if it has a stored active record that is no older than the
     * time limit. The first log line and note are written when this is called, while the lookup
     * runs on each subscription of the returned Single. The Single never errors, because a missing
     * row or any failed lookup yields false. Each step is also appended to beaconEventDetails of
     * the given log object, on the main thread.
     */
    fun isActiveBeacon(
        pulsateBeaconLogDBO: PulsateBeaconLogDBO,
        id1: String,
        id2: String,
        id3: String,
        event: String
    ): Single<Boolean> {

        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_BEACON_MANAGER,
            PulsateLogTag.PULSATE_BEACON_EVENT,
            "Checking if beacon is active"
        )

        pulsateBeaconLogDBO.beaconEventDetails += "Checking if beacon is active\n"

        // Built only to obtain its uid for the lookup, and nothing is written from it here.
        val activeBeaconDbo = PulsateActiveBeaconDBO(id1, id2, id3, event)

        return Single.create { emitter: SingleEmitter<Boolean> ->

            getActiveBeacon(activeBeaconDbo.uid).subscribe(object :
                SingleObserver<PulsateActiveBeaconDBO> {
                override fun onSubscribe(d: Disposable) {
                }

                // Any error lands here, Room's no-row error included, and is turned into false
                // instead of being passed on.
                override fun onError(e: Throwable) {
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_BEACON_MANAGER,
                        PulsateLogTag.PULSATE_BEACON_EVENT,
                        "Checking if beacon is active - Beacon not found in Database - Beacon is not active."
                    )

                    pulsateBeaconLogDBO.beaconEventDetails += "Beacon not found in list of active beacons - Beacon is not active.\n\n"

                    emitter.onSuccess(false)
                }

                override fun onSuccess(pulsateActiveBeaconDBO: PulsateActiveBeaconDBO) {
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_BEACON_MANAGER,
                        PulsateLogTag.PULSATE_BEACON_EVENT,
                        "Checking if beacon is active - Beacon found in Database"
                    )

                    // The default window is one hour, 3,600,000 ms. Any one of the three debug
                    // flags shortens it to five minutes, 300,000 ms.
                    var activeTimeLimit = TimeUnit.HOURS.toMillis(1)

                    if (PulsateDebugLogger.LOG_LOCATION_MANAGER ||
                        PulsateDebugLogger.PULSATE_TEST_MODE ||
                        PulsateDebugLogger.MULTI_LOGIN_MODE
                    ) {
                        activeTimeLimit = TimeUnit.MINUTES.toMillis(5)
                    }

                    val currentTime = System.currentTimeMillis()
                    // The edge is inclusive. With the one-hour window, a record 3,600,000 ms old
                    // is still active and one 3,600,001 ms old is not. A time_millis later than
                    // now gives a negative age, which also counts as active.
                    val isActiveBeacon =
                        currentTime - pulsateActiveBeaconDBO.time_millis <= activeTimeLimit

                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_BEACON_MANAGER,
                        PulsateLogTag.PULSATE_BEACON_EVENT,
                        "Checking if beacon is active - Beacon found in Database - Checking when last event was registered."
                    )

                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_BEACON_MANAGER,
                        PulsateLogTag.PULSATE_BEACON_EVENT,
                        "Checking if beacon is active - Beacon found in Database - last event was on - " + PulsateUtils.getDate(
                            pulsateActiveBeaconDBO.time_millis
                        )
                    )

                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_BEACON_MANAGER,
                        PulsateLogTag.PULSATE_BEACON_EVENT,
                        "Checking if beacon is active - Beacon found in Database - current date is - " + PulsateUtils.getDate(
                            currentTime
                        )
                    )

                    pulsateBeaconLogDBO.beaconEventDetails += "Beacon found in list of active beacons - Checking when last event was registered.\n"
                    // trimIndent drops the blank first and last lines of the raw string along with
                    // its indent, so each of these two appends adds a single line ending in a
                    // newline.
                    pulsateBeaconLogDBO.beaconEventDetails += """
                    Last event was on - ${PulsateUtils.getDate(pulsateActiveBeaconDBO.time_millis)}

                        """.trimIndent()

                    pulsateBeaconLogDBO.beaconEventDetails += """
                    Current date is - ${PulsateUtils.getDate(currentTime)}

                        """.trimIndent()

                    if (isActiveBeacon) {

                        PulsateDebugLogger.showLog(
                            PulsateDebugLogger.LOG_BEACON_MANAGER,
                            PulsateLogTag.PULSATE_BEACON_EVENT,
                            "Checking if beacon is active - Beacon found in Database -  last event was less than 1 hour ago - Beacon is active."
                        )

                        pulsateBeaconLogDBO.beaconEventDetails += "Last event was less than 1 hour ago - Beacon is active.\n\n"
                    } else {

                        PulsateDebugLogger.showLog(
                            PulsateDebugLogger.LOG_BEACON_MANAGER,
                            PulsateLogTag.PULSATE_BEACON_EVENT,
                            "Checking if beacon is active - Beacon found in Database -  last event was more than 1 hour ago - Beacon is not active."
                        )

                        pulsateBeaconLogDBO.beaconEventDetails += "Last event was more than 1 hour ago - Beacon is not active.\n\n"
                    }

                    // The result is emitted only after all log text is written, so a subscriber
                    // reading beaconEventDetails on success sees the full trace.
                    emitter.onSuccess(isActiveBeacon)
                }
            })
        }
    }


    /**
     * Reports whether the three ids match a row in the beacon table filled by insertBeacons. A
     * found row gives true and a missing row or failed lookup gives false; the stored row's
     * contents are not examined. The first log line is written at call time, and the lookup runs
     * at each subscription.
     */
    fun isValidBeacon(id1: String, id2: String, id3: String): Single<Boolean> {

        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_BEACON_MANAGER,
            PulsateLogTag.PULSATE_BEACON_EVENT,
            "Checking if beacon is valid"
        )

        // Built only to obtain its uid for the lookup.
        val beaconDbo = PulsateBeaconDBO(id1, id2, id3)
        return Single.create { emitter: SingleEmitter<Boolean> ->

            getBeacon(beaconDbo.uid).subscribe(object :
                SingleObserver<PulsateBeaconDBO> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(e: Throwable) {
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_BEACON_MANAGER,
                        PulsateLogTag.PULSATE_BEACON_EVENT,
                        "Beacon is not valid and will not be sent to server"
                    )
                    emitter.onSuccess(false)
                }
                override fun onSuccess(pulsateBeaconDBO: PulsateBeaconDBO) {
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_BEACON_MANAGER,
                        PulsateLogTag.PULSATE_BEACON_EVENT,
                        "Beacon is valid and will be sent to server"
                    )
                    emitter.onSuccess(true)
                }
            })
        }
    }
}
