/*
 * Runs a WorkManager background job that calls updateUser once there are stored user actions.
 * doWork switches to the IO dispatcher and takes its managers and use cases from the provider's
 * dependency graph. It then suspends until the Rx updateUser stream emits its first item. Any
 * thrown error is reported to the New Relic manager, logged, and turned into a failure result.
 * scheduleDailyJob enqueues the job as periodic work under a fixed unique name.
 */
package com.obvora.internal.features.analytics.jobs

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.obvora.internal.PulsateProvider
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.util.PulsateUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx3.awaitFirst
import kotlinx.coroutines.withContext

internal class PulsateSyncEventsJob(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO){
        val newRelicManager = PulsateProvider.getDI().pulsateNewRelicManager()
        val dataManager = PulsateProvider.getDI().dataManager()
        val useCases = PulsateProvider.getDI().userUseCases()
        try {
            log("PulsateSendBeaconJob - doWork()")

            val actions = useCases.getUserActions()
            // With no user actions, the job ends as a failure and never calls updateUser.
            if (actions.isEmpty()){
                return@withContext Result.failure()
            }

            // awaitFirst throws if the stream errors or completes without an item, which sends
            // control to the catch below.
            dataManager.updateUser().awaitFirst()

            log("PulsateSyncEventsJob - doWork() - updateUser success")
            Result.success()
        }catch (t: Throwable) {
            newRelicManager.caughtException(t)
            log("PulsateSyncEventsJob - doWork() - updateUser exception  ${t.message}")
            Result.failure()
        }
    }

    companion object{
        private const val PULSATE_SYNC_EVENT_JOB = "PULSATE_SYNC_EVENT_JOB"


        fun log(message: String){
            PulsateDebugLogger.showJobLog(PulsateDebugLogger.LOG_SESSION_MANAGER, PulsateLogTag.PULSATE_SESSION_MANAGER, message)
        }

        fun scheduleDailyJob(context: Context){
            val delayInHours = PulsateUtils.getJobInitialDelay()
            // A zero delay skips scheduling; any other value is passed on as the initial delay in
            // hours.
            if (delayInHours != 0L){
                PulsateUtils.enqueueUniquePeriodicWork(
                    PulsateSyncEventsJob::class.java,
                    context,
                    PULSATE_SYNC_EVENT_JOB,
                    delayInHours
                )
            }
        }
    }
}
