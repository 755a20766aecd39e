/*
 * A WorkManager worker uploads stored logs through the DI-provided manager and reports success or
 * failure from that call's boolean. The companion schedules it as unique periodic work, using a
 * shared initial delay and a fixed work name. Logging goes to the job debug logger under the same
 * log flag and tag.
 */
package com.obvora.internal.features.newrelic.jobs

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.obvora.internal.PulsateProvider
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.util.PulsateUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PulsateUploadNewRelicJob(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    /**
     * The upload runs on the IO dispatcher rather than the worker's default dispatcher.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        log("PulsateUploadNewRelicJob - doWork")
        // A true return from upload maps to Result.success(), anything else to Result.failure(),
        // with no retry result used.
        if (PulsateProvider.getDI().pulsateNewRelicManager().upload()) {
            log("PulsateUploadNewRelicJob - doWork - Result.success()")
            Result.success()
        } else {
            log("PulsateUploadNewRelicJob - doWork - Result.failure()")
            Result.failure()
        }
    }

    companion object {
        /**
         * Unique work name passed with every enqueue of this periodic job.
         */
        private const val PULSATE_UPLOAD_NEW_RELIC = "PULSATE_UPLOAD_NEW_RELIC"

        private fun log(message: String) {
            PulsateDebugLogger.showJobLog(
            		PulsateDebugLogger.LOG_PULSATE_NEW_RELIC,
            		PulsateLogTag.PULSATE_NEW_RELIC,
            		message,
            )
        }

        fun scheduleDailyJob(context: Context){
            val initialDelay = PulsateUtils.getJobInitialDelay()
            // Only an initial delay of exactly 0 skips scheduling; any other value, negative
            // included, is passed on to the enqueue call.
            if(initialDelay ==  0L){
                return
            }
            PulsateUtils.enqueueUniquePeriodicWork(
                PulsateUploadNewRelicJob::class.java,
                context,
                PULSATE_UPLOAD_NEW_RELIC,
                initialDelay
            )
        }
    }
}
