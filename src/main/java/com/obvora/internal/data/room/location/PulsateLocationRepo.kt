/*
 * Stores and reads device locations through PulsateLocationDao. Each insert maps an Android
 * Location to a row and runs the DAO write as an unheld Completable on the IO scheduler. It logs
 * success or failure to the geofence-manager debug log and passes errors to caughtException. Reads
 * return Singles that query on IO and deliver on the main thread. Deleting the history is a
 * suspend call that the caller must run inside a coroutine.
 */
package com.obvora.internal.data.room.location

import android.location.Location
import android.os.Build
import androidx.annotation.RequiresApi

import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.room.location.models.PulsateLastLocationDBO
import com.obvora.internal.data.room.location.models.PulsateLocationHistoryDBO
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag

import io.reactivex.rxjava3.disposables.Disposable

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Single

class PulsateLocationRepo(
    private val mPulsateLocationDao: PulsateLocationDao
) {

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    suspend fun deleteLocationHistory() {
        mPulsateLocationDao.deleteLocationHistory()
    }

    /**
     * Reads only the row whose uid is "1". Unlike the inbox repo there is no onErrorReturn, so an
     * empty table reaches the subscriber as an error.
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    fun getLastLocation(): Single<PulsateLastLocationDBO> {
        return mPulsateLocationDao.getLastLocation("1")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The list comes newest first, as the DAO query orders it, and is empty rather than an error
     * when no history exists.
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    fun getLocationHistory(): Single<List<PulsateLocationHistoryDBO>> {
        return mPulsateLocationDao.getAllLocationHistory()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    fun insertLastLocation(location: Location) {
        // Keeps only latitude and longitude, so the accuracy and time in the Location are dropped.
        val pulsateLastLocationDBO = PulsateLastLocationDBO(
            latitude = location.latitude,
            longitude = location.longitude
        )
        // Returns before the write runs; its outcome is known only through the log lines below,
        // which run on the main thread.
        Completable.fromAction {
            mPulsateLocationDao.insertLastLocation(pulsateLastLocationDBO)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onComplete() {
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                        PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
                        "Inserting Last Location - SUCCESS"
                    )
                }

                override fun onError(e: Throwable) {
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                        PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
                        "Inserting Last Location - FAIL"
                    )
                    PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
                }
            })
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    fun insertLocationHistory(location: Location) {
        // timeMillis is the wall-clock time of this call, not the fix time in the Location, so the
        // history is sorted by when each location was stored.
        val pulsateLocationDbo = PulsateLocationHistoryDBO(
            latitude = location.latitude,
            longitude = location.longitude,
            accuracy = location.accuracy,
            timeMillis = System.currentTimeMillis()
        )
        Completable.fromAction {
            mPulsateLocationDao.insertLocationHistory(pulsateLocationDbo)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onComplete() {
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                        PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
                        "Inserting Location History - SUCCESS"
                    )
                }

                // A failed write is logged and reported but not retried, so that location is
                // missing from the history.
                override fun onError(e: Throwable) {
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                        PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
                        "Inserting Location History - FAIL"
                    )
                    PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
                }
            })
    }
}
