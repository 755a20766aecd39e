/*
 * Restarts the SDK location manager from a WorkManager coroutine worker, off the main thread on
 * the IO dispatcher. It fetches the manager from the provider's DI, calls restart(), then reports
 * success. The companion schedules the worker as unique periodic work under a fixed name, with the
 * initial delay taken from PulsateUtils.
 */
package com.obvora.internal.features.location.jobs

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.obvora.internal.PulsateProvider
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.util.PulsateUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Work request to restart the SDK location manager
 *
 */
internal class PulsateRestartLocationManagerJob (context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

	/**
	 * The worker returns Result.success() whenever restart() returns, so this worker never asks
	 * WorkManager for a retry.
	 */
	override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
		log("PulsateRestartLocationManagerJob - doWork")
		PulsateProvider.getDI().locationManager().restart()

		return@withContext Result.success()
	}

	companion object {
		private fun log(message: String) =
			PulsateDebugLogger.showJobLog(PulsateDebugLogger.LOG_GEOFENCE_MANAGER,PulsateLogTag.PULSATE_GEOFENCE_MANAGER, message)

		/**
		 * Unique work name, so every call to scheduleDailyJob targets the same periodic work entry
		 * instead of adding another.
		 */
		const val PULSATE_RESTART_GPS_JOB = "PULSATE_RESTART_GPS_JOB"

		/**
		 * Create a work request to restart the SDK location manager
		 */
		fun scheduleDailyJob(context: Context) {
			val jobInitialDelay = PulsateUtils.getJobInitialDelay()
			// When the computed initial delay is exactly 0, nothing is enqueued and any existing
			// work under this name is left as it is.
			if(jobInitialDelay == 0L) return

			PulsateUtils.enqueueUniquePeriodicWork(
				PulsateRestartLocationManagerJob::class.java, context,
				PULSATE_RESTART_GPS_JOB, jobInitialDelay
			)
		}
	}
}
