/*
 * Runs a WorkManager job that sends one beacon event to the server and records the attempt in the
 * stored beacon log. scheduleJob packs the beacon fields into the worker's input Data, requires a
 * connected network and enqueues unique expedited work. doWork runs on the IO dispatcher:
 * createLog first appends a run line to the beacon log and saves it, then PulsateSendBeacon sends
 * the request and the thread waits for it to finish. A failed send returns retry, and any other
 * exception is reported and returns failure. getForegroundInfo supplies the notification
 * WorkManager needs when expedited work must run as a foreground service.
 */
package com.obvora.internal.features.location.beacon.jobs

import android.app.Notification
import android.content.Context

import androidx.core.app.NotificationCompat

import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkerParameters

import com.obvora.R
import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.data.room.logs.models.PulsateBeaconLogDBO
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateDebugUtils
import com.obvora.internal.util.PulsateDeviceUtils
import com.obvora.internal.util.PulsateUtils

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PulsateSendBeaconJob(context: Context, workerParams: WorkerParameters):
    CoroutineWorker (context, workerParams) {

    companion object {
        /**
         * Prefix of the unique work name, also written into each run line of the beacon log.
         */
        private const val PULSATE_SEND_BEACON_JOB = "PULSATE_SEND_BEACON_JOB"

        // Beacon job logging is turned off.
        internal fun log(text: String) {
        }

        /**
         * If getWorkManager returns null, the safe call skips enqueueing and nothing is scheduled.
         */
        fun scheduleJob(
            context: Context?, beaconLogUuid: String?,
            uuid: String, major: String,
            minor: String, event: String,
            beaconEventTime: Long) {

            log("PulsateSendBeaconJob - scheduleJob()")

            // The UUID is uppercased both here and in the work name, so "ab12" and "AB12" are
            // treated as the same beacon.
            val data = Data.Builder()
                .putString("BEACON_LOG_UUID", beaconLogUuid)
                .putString("BEACON_UUID", uuid.uppercase())
                .putString("BEACON_MAJOR", major)
                .putString("BEACON_MINOR", minor)
                .putString("BEACON_EVENT", event)
                .putLong("BEACON_EVENT_TIME", beaconEventTime)
                .build()

            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            // If the expedited quota is used up, the request still runs, as ordinary work.
            val workRequest = OneTimeWorkRequest.Builder(PulsateSendBeaconJob::class.java)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .setInputData(data)
                .setConstraints(constraints)
                .build()

            // Example name: uuid "ab12", major "1", minor "2", event "ENTER" gives
            // "PULSATE_SEND_BEACON_JOBAB1212ENTER". REPLACE cancels any pending or running job
            // with that name, so only the latest event per beacon and event type is sent.
            PulsateUtils.getWorkManager(context)
                ?.enqueueUniqueWork(
                    PULSATE_SEND_BEACON_JOB+
                            uuid.uppercase()+major+minor+event,
                    ExistingWorkPolicy.REPLACE, workRequest)
        }
    }

    /**
     * Missing input strings become "" and a missing event time becomes the current time. The
     * stored log is looked up by its log UUID, and if the lookup errors a fresh log is built from
     * the input. blockingGet holds the calling thread, which is why doWork moves to IO first.
     */
    private fun createLog(inputData: Data?) {
        val beaconLogUuid =
            inputData?.getString("BEACON_LOG_UUID") ?:""
        val beaconUuid =
            inputData?.getString("BEACON_UUID") ?:""
        val beaconMajor =
            inputData?.getString("BEACON_MAJOR") ?:""
        val beaconMinor =
            inputData?.getString("BEACON_MINOR") ?:""
        val beaconEvent =
            inputData?.getString("BEACON_EVENT") ?:""
        val beaconEventTime =
            inputData?.getLong("BEACON_EVENT_TIME", System.currentTimeMillis()) ?:System.currentTimeMillis()

        val beaconLog =
            PulsateProvider.getDI().dataManager().getPulsateBeaconLog(beaconLogUuid)
            .onErrorResumeNext {
                Single.just(
                    PulsateBeaconLogDBO(
                        beaconUuid, beaconMajor, beaconMinor,
                        beaconEvent, beaconEventTime, "", "", ""))
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .blockingGet()

        // trimIndent drops the blank first and last lines and the shared indent, so each append
        // adds "PULSATE_SEND_BEACON_JOB - onRunJob() - <time>" followed by a newline, which keeps
        // entries on separate lines.
        beaconLog.beaconEventDetails +=
            """
            $PULSATE_SEND_BEACON_JOB - onRunJob() - ${PulsateDebugUtils.getReadableTime(System.currentTimeMillis())}

        """.trimIndent()

        PulsateProvider.getDI().dataManager().insertPulsateBeaconLog(beaconLog)
    }

    override suspend fun doWork(): Result {

        // The IO dispatcher is needed because both createLog and the send block their thread.
        return withContext(Dispatchers.IO) {

            try {
                log("PulsateSendBeaconJob - doWork()")

                createLog(inputData)

                // The send is awaited, so success is returned only after the request finishes
                // and a failed send is retried.
                val sent = try {
                    // blockingAwait throws if the send completes with an error, so the catch below
                    // turns that into false.
                    PulsateSendBeacon(
                        applicationContext,
                        inputData,
                        PulsateConstants.SendDataMethod.NONE)
                        .sendRequest(false)
                        .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                        .blockingAwait()
                    log("PulsateSendBeaconJob - sendRequest() - onComplete()")
                    true
                } catch (e: Throwable) {
                    log("PulsateSendBeaconJob - sendRequest() - onError() - ${e.message}")
                    false
                }


                // With retry, WorkManager runs the job again later, still under the network
                // constraint.
                if (sent) Result.success() else Result.retry()
            } catch (throwable: Throwable) {
                // This is reached by errors outside the send, such as from createLog; these are
                // reported and the job ends without retry.
                PulsateProvider.getDI().pulsateNewRelicManager().caughtException(throwable)

                //return error here
                Result.failure()
            }

        }
    }

    /**
     * The notification uses minimum priority and secret visibility, and its text depends on
     * MULTI_LOGIN_MODE. The id comes from a new random UUID on each call.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        val channelId =
            applicationContext.getString(R.string.pulsate_notification_channel_id)
        val title = applicationContext.getString(
            if (PulsateDebugLogger.MULTI_LOGIN_MODE)
                R.string.work_beacon
            else
                R.string.work_text
        )
        val notification: Notification = NotificationCompat.Builder(applicationContext, channelId)
            .setContentTitle(PulsateDeviceUtils.getAppName())
            .setContentText(title)
            .setSmallIcon(R.drawable.ic_notification)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setVisibility(NotificationCompat.VISIBILITY_SECRET)
            .build()

        return ForegroundInfo(UUID.randomUUID().hashCode(), notification)
    }
}
