package com.obvora.internal.data.room.logs

import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.room.logs.models.PulsateBeaconLogDBO
import com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO
import com.obvora.internal.data.room.logs.models.PulsateJobLogDBO
import com.obvora.internal.data.room.logs.models.PulsateLogDBO
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.newrelic.data.room.PulsateNewRelicDao
import com.obvora.internal.lifecycle.PulsateLifecycleListener
import com.obvora.internal.lifecycle.events.PulsateActivityEvent
import com.obvora.internal.lifecycle.events.PulsateAppEvent
import com.obvora.internal.lifecycle.events.PulsateFragmentEvent
import com.obvora.internal.lifecycle.events.PulsateSessionEvent

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Repository over the log tables and the New Relic table. It also listens to lifecycle events so
 * it can clear its composite disposable when the app stops.
 */
class PulsateLogsRepo(
   private val mPulsateLogsDao: PulsateLogsDao,
   private val mPulsateGeofenceLogsDao: PulsateGeofenceLogsDao,
   private val mPulsateBeaconLogsDao: PulsateBeaconLogsDao,
   private val mPulsateJobLogsDao: PulsateJobLogsDao,
   private val mPulsateNewRelicDao: PulsateNewRelicDao
) : PulsateLifecycleListener() {

   /**
    * Composite disposable
    *
    * stores the disposables
    *
    */
   private val mCompositeDisposable = CompositeDisposable()


   /**
    * Log
    *
    * @param log
    */
   private fun log(
      log: String
   ) {
      PulsateDebugLogger.showLog(
         PulsateDebugLogger.LOG_PULSATE_DATA_MANAGER,
         PulsateLogTag.PULSATE_DATA_MANAGER,
         log
      )
   }

   /**
    * Delete all new relic
    *
    */
   suspend fun deleteAllNewRelic() {
      // This is a suspend call, so the caller's coroutine context decides the thread. Any
      // exception propagates to the caller.
      mPulsateNewRelicDao.deleteAllNewRelic()
   }





   /**
    * Delete pulsate beacon logs
    *
    */
   fun deletePulsateBeaconLogs() {
      // This is a fire-and-forget delete. The DAO call runs on the io scheduler, and only a
      // failure is observed, which is reported to New Relic. The subscription is not added to the
      // composite disposable, so an app stop does not cancel it.
      Completable
         .fromAction {
            mPulsateBeaconLogsDao.deletePulsateBeaconLogs()
         }
         .subscribeOn(Schedulers.io())
         .observeOn(AndroidSchedulers.mainThread())
         .subscribe(object : CompletableObserver {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onComplete() {

            }

            override fun onError(e: Throwable) {
               // Delete failures are reported here and never reach the caller, who gets no signal
               // either way.
               PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
            }

         })
   }




   /**
    * Delete pulsate geofence logs
    *
    */
   fun deletePulsateGeofenceLogs() {
      Completable
         .fromAction {
            mPulsateGeofenceLogsDao.deletePulsateGeofenceLogs()
         }
         .subscribeOn(Schedulers.io())
         .observeOn(AndroidSchedulers.mainThread())
         .subscribe(object : CompletableObserver {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onComplete() {

            }

            override fun onError(e: Throwable) {
               PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
            }

         })
   }




   /**
    * Delete pulsate job logs
    *
    */
   suspend fun deletePulsateJobLogs() {
      log("deletePulsateJobLogs")
      // A failure is caught, reported and logged, so callers of this suspend function never see an
      // exception. A CancellationException is also an Exception, so a cancelled coroutine is
      // caught here as well.
      try {
         mPulsateJobLogsDao.deleteAllPulsateJobLogs()
         log("deletePulsateJobLogs success")
      } catch (exception : Exception) {
         PulsateProvider.getDI().pulsateNewRelicManager().caughtException(exception)
         log("deletePulsateJobLogs error")
      }
   }




   /**
    * Delete pulsate logs
    *
    */
   fun deletePulsateLogs() {
      Completable
         .fromAction {
            mPulsateLogsDao.deletePulsateLogs()
         }
         .subscribeOn(Schedulers.io())
         .observeOn(AndroidSchedulers.mainThread())
         .subscribe(object : CompletableObserver {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onComplete() {

            }

            override fun onError(e: Throwable) {
               PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
            }

         })
   }




   /**
    * Get all pulsate beacon log
    *
    * @return
    */
   fun getAllPulsateBeaconLogs(
   ) : Single<List<PulsateBeaconLogDBO>> {
      // The DAO Single is returned cold. Nothing runs until it is subscribed, then the query
      // runs on io and results are delivered on the Android main thread. Disposing of the
      // subscription is up to the caller.
      return mPulsateBeaconLogsDao
         .getAllPulsateBeaconLogs()
         .subscribeOn(Schedulers.io())
         .observeOn(AndroidSchedulers.mainThread())
   }




   /**
    * Get all pulsate geofence log
    *
    * @return
    */
   fun getAllPulsateGeofenceLogs(
   ) : Single<List<PulsateGeofenceLogDBO>> {
      return mPulsateGeofenceLogsDao
         .getAllPulsateGeofenceLogs()
         .subscribeOn(Schedulers.io())
         .observeOn(AndroidSchedulers.mainThread())
   }




   /**
    * Get all pulsate job logs
    *
    * @return
    */
   suspend fun getAllPulsateJobLogs(
   ) : List<PulsateJobLogDBO> {
      log("getAllPulsateJobLogs")
      return try {
         val response = mPulsateJobLogsDao.getAllPulsateJobLog()
         log("getAllPulsateJobLogs success")
         response
      } catch (exception : Exception) {
         PulsateProvider.getDI().pulsateNewRelicManager().caughtException(exception)
         log("getAllPulsateJobLogs error")
         // On failure the caller gets an empty list rather than an error. It cannot tell "no job
         // logs" apart from "query failed".
         arrayListOf()
      }
   }






   /**
    * Get all pulsate log
    *
    * @return
    */
   fun getAllPulsateLogsForTag(
      tag : String,
   ) : Single<List<PulsateLogDBO>> {
      // Rows whose tag contains this one are returned, newest first; the matching is done inside
      // the DAO query.
      return mPulsateLogsDao
         .getAllPulsateLogsForTag(tag)
         .subscribeOn(Schedulers.io())
         .observeOn(AndroidSchedulers.mainThread())
   }




   /**
    * Get pulsate beacon log
    *
    * @param logUuid
    * @return
    */
   fun getPulsateBeaconLog(
      logUuid : String
   ) : Single<PulsateBeaconLogDBO> {
      // This is a Single of the row found by its UUID. How a missing UUID behaves depends
      // on the DAO query.
      return mPulsateBeaconLogsDao.getPulsateBeaconLog(logUuid)
         .subscribeOn(Schedulers.io())
         .observeOn(AndroidSchedulers.mainThread())
   }




   /**
    * Get pulsate beacon log with status
    *
    * @return
    */
   fun getPulsateBeaconLogWithStatus(
      status : String
   ) : Single<List<PulsateBeaconLogDBO>> {
      return mPulsateBeaconLogsDao
         .getPulsateBeaconLogWithStatus(status)
         .subscribeOn(Schedulers.io())
         .observeOn(AndroidSchedulers.mainThread())
   }




   /**
    * Get pulsate beacon logs with search
    *
    * @return
    */
   fun getPulsateBeaconLogsWithSearch(
      search : String
   ) : Single<List<PulsateBeaconLogDBO>> {
      return mPulsateBeaconLogsDao
         .getPulsateBeaconLogsWithSearch(search)
         .subscribeOn(Schedulers.io())
         .observeOn(AndroidSchedulers.mainThread())
   }




   /**
    * Get pulsate geofence log
    *
    * @param logUuid
    * @return
    */
   fun getPulsateGeofenceLog(
      logUuid : String
   ) : Single<PulsateGeofenceLogDBO> {
      return mPulsateGeofenceLogsDao.getPulsateGeofenceLog(logUuid)
         .subscribeOn(Schedulers.io())
         .observeOn(AndroidSchedulers.mainThread())
   }




   /**
    * Get pulsate geofence log with status
    *
    * @param status
    * @return
    */
   fun getPulsateGeofenceLogWithStatus(
      status : String
   ) : Single<List<PulsateGeofenceLogDBO>> {
      return mPulsateGeofenceLogsDao
         .getPulsateGeofenceLogWithStatus(status)
         .subscribeOn(Schedulers.io())
         .observeOn(AndroidSchedulers.mainThread())
   }




   /**
    * Get pulsate geofence logs with search
    *
    * @return
    */
   fun getPulsateGeofenceLogsWithSearch(
      search : String
   ) : Single<List<PulsateGeofenceLogDBO>> {
      return mPulsateGeofenceLogsDao
         .getPulsateGeofenceLogsWithSearch(search)
         .subscribeOn(Schedulers.io())
         .observeOn(AndroidSchedulers.mainThread())
   }




   /**
    * Insert pulsate beacon log
    *
    * @param pulsateBeaconLogDBO
    */
   fun insertPulsateBeaconLog(
      pulsateBeaconLogDBO: PulsateBeaconLogDBO
   ) {
      /**
       * Skip unless location logging, test mode or multi login mode is on
       */
      if (
         !PulsateDebugLogger.LOG_LOCATION_MANAGER
         &&!PulsateDebugLogger.PULSATE_TEST_MODE
         && !PulsateDebugLogger.MULTI_LOGIN_MODE) {
         // Beacon logs are written only while location logging, test mode or multi login mode is
         // on. With all three off, the log object is dropped and the DAO is never called.
         return
      }



      // The insert runs on io, and its result is handed to a dedicated observer class rather than
      // an inline one.
      Completable
         .fromAction {
            mPulsateBeaconLogsDao.insertPulsateBeaconLog(pulsateBeaconLogDBO)
         }
         .subscribeOn(Schedulers.io())
         .observeOn(AndroidSchedulers.mainThread())
         .subscribe(PulsateLogsRepoInsertPulsateBeaconLogClosure2())
   }




   /**
    * Insert pulsate geofence log
    *
    * @param pulsateGeofenceLogDBO
    */
   fun insertPulsateGeofenceLog(
      pulsateGeofenceLogDBO: PulsateGeofenceLogDBO
   ) {
      /**
       * Skip unless location logging, test mode or multi login mode is on
       */
      if (
         !PulsateDebugLogger.LOG_LOCATION_MANAGER
         &&!PulsateDebugLogger.PULSATE_TEST_MODE
         && !PulsateDebugLogger.MULTI_LOGIN_MODE) {
         // This uses the same gate as beacon logs. With location logging, test mode and multi
         // login mode all off, geofence logs are never stored.
         return
      }

      Completable
         .fromAction {
            mPulsateGeofenceLogsDao.insertPulsateGeofenceLog(pulsateGeofenceLogDBO)
         }
         .subscribeOn(Schedulers.io())
         .observeOn(AndroidSchedulers.mainThread())
         .subscribe(PulsateLogsRepoInsertPulsateGeofenceLogClosure2())
   }




   /**
    * Insert pulsate job log
    *
    * @param tag
    * @param message
    */
   suspend fun insertPulsateJobLog(
      tag : String,
      message : String
   ) {
      log("insertPulsateJobLog")
      // The DBO is built before the try, so an exception from its constructor is not caught here.
      val jobLog = PulsateJobLogDBO(tag , message)
      try {
         mPulsateJobLogsDao.insertPulsateJobLog(jobLog)
         log("insertPulsateJobLog success")
      } catch (exception : Exception) {
         PulsateProvider.getDI().pulsateNewRelicManager().caughtException(exception)
         log("insertPulsateJobLog error")
      }
   }




   /**
    * Insert pulsate log
    *
    * @param tag
    * @param message
    */
   fun insertPulsateLog(
      tag : String,
      message : String
   ) {
      // Unlike beacon and geofence logs, general logs have no debug-flag gate and are inserted on
      // every call.
      Completable
         .fromAction {
            mPulsateLogsDao.insertPulsateLog(PulsateLogDBO(tag , message))
         }
         .subscribeOn(Schedulers.io())
         .observeOn(AndroidSchedulers.mainThread())
         .subscribe(PulsateLogsRepoInsertPulsateLogClosure2())
   }



   override fun onPulsateActivityEvent(event: PulsateActivityEvent) {

   }

   override fun onPulsateAppEvent(event: PulsateAppEvent) {
      when(event) {
         is PulsateAppEvent.OnAppStop -> {
            // clear() disposes of the stored subscriptions but leaves the composite usable, so
            // later additions still work. dispose() would make every later add dispose at once.
            mCompositeDisposable.clear()
         }
         else -> {

         }
      }
   }

   override fun onPulsateFragmentEvent(event: PulsateFragmentEvent) {

   }

   override fun onPulsateSessionEvent(event: PulsateSessionEvent) {

   }

}
