/*
 * Sends the end-of-session request from a WorkManager job. scheduleJob enqueues one unique,
 * network-constrained request that asks to run expedited. WorkManager then calls doWork, which
 * builds a PulsateSendEndSession, calls its sendRequest and waits for it to finish. doWork turns
 * the result into retry, success or failure. getForegroundInfo supplies the notification
 * WorkManager needs if the expedited work runs in the foreground.
 */
package com.obvora.internal.features.session.jobs

import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkerParameters
import com.obvora.R
import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.util.PulsateDeviceUtils
import com.obvora.internal.util.PulsateUtils
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PulsateEndSessionJob(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    companion object {

        /**
         * Unique work name. Because scheduleJob uses REPLACE, a new call cancels any queued or
         * running job under this name and starts over, so at most one end-session job is pending.
         */
        private const val PULSATE_END_SESSION_JOB = "PULSATE_END_SESSION_JOB"

        /**
         * Called from PulsateSendEndSession.startBackgroundJob when a send has to be handed to
         * WorkManager.
         */
        fun scheduleJob(context: Context) {
            log("PulsateEndSessionJob - scheduleRetryJob")

            // Empty input data; doWork reads no input, since PulsateSendEndSession fetches
            // everything it needs from PulsateProvider at send time.
            val constraints: Data = Data.Builder().build()

            // The job is held back until the device has a connected network, so it doesn't run
            // just to fail offline.
            val networkConstraints =
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED).build()

            // If the app has no expedited quota left, RUN_AS_NON_EXPEDITED_WORK_REQUEST lets the
            // request run as ordinary work instead of being rejected.
            val retryWorkRequest: OneTimeWorkRequest = OneTimeWorkRequest
                .Builder(PulsateEndSessionJob::class.java)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .setInputData(constraints)
                .setConstraints(networkConstraints).build()
            // getWorkManager is called with a safe call; when it yields null, nothing is enqueued
            // and no error is raised.
            PulsateUtils.getWorkManager(context)?.enqueueUniqueWork(
                PULSATE_END_SESSION_JOB,
                ExistingWorkPolicy.REPLACE,
                retryWorkRequest
            )
        }

        /**
         * Takes this job's trace messages; the body is empty, so nothing is printed.
         */
        internal fun log(message: String) {
            // no-op
        }
    }

    /**
     * WorkManager asks for this when expedited work has to run as a foreground service. Minimum
     * priority and secret visibility keep the notification unobtrusive and off the lock screen.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        val channelId = applicationContext.getString(R.string.pulsate_notification_channel_id)
        // The notification text depends on PulsateDebugLogger.MULTI_LOGIN_MODE; the title is
        // always the app name.
        val title = applicationContext.getString(
            if (PulsateDebugLogger.MULTI_LOGIN_MODE) R.string.work_session else R.string.work_text
        )
        val notification =
            NotificationCompat.Builder(applicationContext, channelId)
                .setContentTitle(PulsateDeviceUtils.getAppName())
                .setContentText(title)
                .setSmallIcon(R.drawable.ic_notification)
                .setPriority(Notification.PRIORITY_MIN)
                .setVisibility(Notification.VISIBILITY_SECRET)
                .build()
        // The id is the hash of a fresh random UUID, so each call gets a different, possibly
        // negative, notification id.
        return ForegroundInfo(UUID.randomUUID().hashCode(), notification)
    }

    /**
     * Runs on the IO dispatcher because blockingSubscribe parks the thread until the Completable
     * ends.
     */
    override suspend fun doWork(): ListenableWorker.Result =
        withContext(Dispatchers.IO) {
            log("PulsateEndSessionJob - doWork")

            // NONE is never acted on here, because this path calls sendRequest directly and never
            // tryAgain. A failure therefore goes through WorkManager's retry instead of scheduling
            // another job from inside the job.
            val pulsateSendBeaconEventRequest =
                PulsateSendEndSession(applicationContext, PulsateConstants.SendDataMethod.NONE)

            // The worker waits for the request to finish; if it ends in onError the work is
            // retried. Only an exception thrown while building or subscribing reaches the catch.
            var sendFailed = false
            try {
                pulsateSendBeaconEventRequest.sendRequest()
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .blockingSubscribe(object : CompletableObserver {
                        override fun onError(d: Throwable) {
                            sendFailed = true
                            log("PulsateEndSessionJob - sendRequest() - onError() - ${d.message}")
                        }

                        override fun onComplete() {
                            log("PulsateEndSessionJob - sendRequest() - onComplete()")
                        }

                        override fun onSubscribe(d: Disposable) {
                            // do nothing
                        }
                    })

                // Success here means the request completed; an error asks WorkManager to retry.
                if (sendFailed) ListenableWorker.Result.retry() else ListenableWorker.Result.success()
            } catch (e: Throwable) {
                // An exception outside the Rx callbacks is reported and marks the work failed.
                // WorkManager won't retry it; only a later scheduleJob call runs the send again.
                PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
                ListenableWorker.Result.failure()
            }
        }

}
