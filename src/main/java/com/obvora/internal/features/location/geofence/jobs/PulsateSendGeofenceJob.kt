/*
 * Schedules and runs a one-time background job that reports a single geofence event. scheduleJob
 * packs the event into WorkManager input data and enqueues it under a per-geofence, per-event
 * unique name. When the job runs, doWork first calls createLog, which reads the same input keys
 * back and appends a timestamped line to that event's geofence log. It then hands the input to
 * PulsateSendGeofence and waits for the send to finish. The outcome becomes WorkManager's success,
 * retry or failure result.
 */
package com.obvora.internal.features.location.geofence.jobs

import android.content.Context

import androidx.core.app.NotificationCompat
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkerParameters

import com.obvora.R
import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateDebugUtils
import com.obvora.internal.util.PulsateDeviceUtils
import com.obvora.internal.util.PulsateUtils

import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class PulsateSendGeofenceJob(context: Context, workerParams: WorkerParameters) :
  CoroutineWorker(context, workerParams) {

  companion object {

    /**
     * Prefix of the unique work name, and also the label written into each geofence log entry.
     */
    private const val PULSATE_SEND_GEOFENCE_JOB = "PULSATE_SEND_GEOFENCE_JOB"

    // Intentionally a no-op.
    private fun log(text: String) {
    }

    /**
     * The keys written here must match the ones createLog reads back; logUuid may be null, in
     * which case createLog looks up the log with an empty string.
     */
    fun scheduleJob(
      context: Context?,
      logUuid: String?,
      guid: String,
      name: String,
      event: Int,
      eventTime: Long,
      triggeringLatitude: Double,
      triggeringLongitude: Double
    ) {
      log("PulsateSendGeofenceJob - scheduleJob")
      val data = Data.Builder()
        .putString("GEOFENCE_LOG_UUID", logUuid)
        .putString("GEOFENCE_GUID", guid)
        .putString("GEOFENCE_NAME", name)
        .putInt("GEOFENCE_EVENT", event)
        .putLong("GEOFENCE_EVENT_TIME", eventTime)
        .putDouble(
          "GEOFENCE_TRIGGERING_LAT",
          triggeringLatitude
        )
        .putDouble(
          "GEOFENCE_TRIGGERING_LNG",
          triggeringLongitude
        )
        .build()
      // The job waits until the device has a network connection.
      val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
      // Asks for expedited execution; if the app's expedited quota is used up, the request runs as
      // ordinary work instead of failing.
      val request = OneTimeWorkRequestBuilder<PulsateSendGeofenceJob>()
        .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
        .setInputData(data)
        .setConstraints(constraints)
        .build()
      // If no WorkManager is returned, the safe call skips enqueueing and the event is not sent.
      val workManager = PulsateUtils.getWorkManager(context)
      // Event time is not part of the name, so a second identical event for the same geofence
      // replaces any pending job. For example, guid "g1", name "Home" and event 1 give
      // "PULSATE_SEND_GEOFENCE_JOBg1Home1".
      workManager?.enqueueUniqueWork(
        "$PULSATE_SEND_GEOFENCE_JOB$guid$name$event",
        ExistingWorkPolicy.REPLACE,
        request
      )
    }
  }

  /**
   * Missing input falls back to an empty string, 0 or the current time.
   */
  private fun createLog(inputData: Data?) {
    val logUuid = inputData?.getString("GEOFENCE_LOG_UUID") ?: ""
    val mGuid = inputData?.getString("GEOFENCE_GUID") ?: ""
    val mName = inputData?.getString("GEOFENCE_NAME") ?: ""
    val mEvent = inputData?.getInt("GEOFENCE_EVENT", 0) ?: 0
    val mEventTime = inputData?.getLong(
      "GEOFENCE_EVENT_TIME",
      System.currentTimeMillis()
    ) ?: System.currentTimeMillis()
    //create log
    val pulsateGeofenceLogDBO = PulsateProvider.getDI().dataManager().getPulsateGeofenceLog(logUuid)
      .onErrorResumeNext {
        // If loading the stored log for this uuid fails, a new log is built from the input fields
        // instead. blockingGet holds the worker thread until one of the two is ready.
        Single.just(
          PulsateGeofenceLogDBO(
            mGuid,
            mName,
            mEvent,
            mEventTime
          )
        )
      }
      .subscribeOn(Schedulers.io())
      .observeOn(Schedulers.io())
      .blockingGet()
    // trimIndent removes the blank first and last lines and the shared indent, so each call
    // appends one line ending in a newline, "PULSATE_SEND_GEOFENCE_JOB - onRunJob() - <time>\n".
    pulsateGeofenceLogDBO.geofenceEventDetails += """
            $PULSATE_SEND_GEOFENCE_JOB - onRunJob() - ${PulsateDebugUtils.getReadableTime(System.currentTimeMillis())}

        """.trimIndent()
    PulsateProvider.getDI().dataManager().insertPulsateGeofenceLog(pulsateGeofenceLogDBO)
  }

  /**
   * Anything thrown here, including in createLog, is reported through the crash manager and ends
   * in Result.failure(), which is never retried.
   */
  override suspend fun doWork(): Result {
    return withContext(Dispatchers.IO) {
      return@withContext kotlin.runCatching {
        log("PulsateSendGeofenceJob - doWork")
        val input = inputData
        createLog(input)

        // The send is awaited before returning, and an error asks for the job to be retried.
        var sendError: Throwable? = null
        // The job's own input data is passed on unchanged, so PulsateSendGeofence reads the same
        // keys.
        PulsateSendGeofence(
            applicationContext,
            input,
            PulsateConstants.SendDataMethod.NONE
          )
            .sendRequest(false)
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .blockingSubscribe(
                object : CompletableObserver {
                  override fun onSubscribe(d: Disposable) {}

                  override fun onComplete() {
                    log("PulsateSendGeofenceJob - sendRequest() - onComplete()")
                  }

                  override fun onError(e: Throwable) {
                    log("PulsateSendGeofenceJob - sendRequest() - onError() - ${e.message}")
                    sendError = e
                  }
                })
        // A send error asks WorkManager to retry, and the next run appends another log line.
        if (sendError != null) {
          return@runCatching Result.retry()
        }
        return@runCatching Result.success()
      }.getOrElse {
        PulsateProvider.getDI().pulsateNewRelicManager().caughtException(it)
        Result.failure()
      }
    }
  }

  /**
   * Builds the notification shown while the job runs in the foreground. It has minimum priority
   * and secret lock-screen visibility; the text depends on MULTI_LOGIN_MODE.
   */
  override suspend fun getForegroundInfo(): ForegroundInfo {
    val notificationChannelId =
      applicationContext.getString(R.string.pulsate_notification_channel_id)
    val notificationTitle = if (PulsateDebugLogger.MULTI_LOGIN_MODE) {
      applicationContext.getString(R.string.work_beacon)
    } else {
      applicationContext.getString(R.string.work_text)
    }
    val notification =
      NotificationCompat.Builder(applicationContext, notificationChannelId).setContentTitle(
        PulsateDeviceUtils.getAppName()
      ).setContentText(notificationTitle).setSmallIcon(R.drawable.ic_notification)
        .setPriority(NotificationCompat.PRIORITY_MIN).setVisibility(NotificationCompat.VISIBILITY_SECRET)
        .build()
    // Each call gets a new random notification id.
    return ForegroundInfo(UUID.randomUUID().hashCode(), notification)
  }
}
