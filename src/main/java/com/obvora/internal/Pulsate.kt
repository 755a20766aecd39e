/*
 * Boots the SDK for the host Application. initWithDefaults triggers a New Relic upload, makes sure
 * WorkManager exists, registers the notification channel, starts a repeating test-mode check,
 * registers lifecycle callbacks, starts the manager, schedules daily jobs and applies stored
 * feature flags. Background work runs on one IO coroutine scope whose handler reports failures to
 * New Relic.
 */
package com.obvora.internal

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context

import androidx.work.Configuration
import androidx.work.WorkManager

import com.obvora.R
import com.obvora.internal.common.PulsateNetworkConnectionMonitor
import com.obvora.internal.data.room.settings.models.PulsateFeatureFlagsDBO
import com.obvora.internal.features.analytics.PulsateAnalyticsManager
import com.obvora.internal.features.analytics.jobs.PulsateSyncEventsJob
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.location.jobs.PulsateRestartLocationManagerJob
import com.obvora.internal.features.newrelic.PulsateNewRelicManager
import com.obvora.internal.features.newrelic.jobs.PulsateUploadNewRelicJob

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class Pulsate(
    private val application: Application,
    private val pulsateAnalyticsManager: PulsateAnalyticsManager,
    private val pulsateNewRelicManager: PulsateNewRelicManager,
    private val pulsateNetworkConnectionMonitor: PulsateNetworkConnectionMonitor
) {

    /**
     * SupervisorJob keeps one failed coroutine from cancelling the others or the scope.
     * Dispatchers.IO keeps database and network work off the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Passed to each launch, so an uncaught exception in that coroutine is reported to New Relic.
     */
    private val handler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(exception)
        }
    }

    // region Initialization

    init {
        log("Pulsate - init")
    }

    // endregion

    // region Private - Notification Channel

    private fun createNotificationChannel(application: Application) {
        log("Pulsate - createNotificationChannel()")

        // get variables from XML
        val channelId = application.getString(R.string.pulsate_notification_channel_id)
        val channelName = application.getString(R.string.pulsate_notification_channel_name)
        val channelDescription = application.getString(R.string.pulsate_notification_channel_description)

        // create the channel
        val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH).apply {
            description = channelDescription
            enableVibration(true)
            // Android reads the pattern as alternating off and on durations in milliseconds,
            // starting with the delay before the first vibration.
            vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
            setShowBadge(true)
        }

        // register the channel in the system
        val notificationManager : NotificationManager? = application.getSystemService(NotificationManager::class.java)
        // getSystemService can return null; the safe call then skips registration silently.
        notificationManager?.createNotificationChannel(channel)
    }

    // endregion

    // region Private - Test Mode

    private fun createTestModeMonitor() {
        // The subscription is never disposed, so the check repeats for the life of the process.
        log("Pulsate - createTestModeMonitor()")

        // The first tick comes after 10 seconds, then one every 60, on RxJava's computation
        // scheduler by default.
        Observable.interval(10, 60, TimeUnit.SECONDS)
            .subscribe(object:Observer<Long>{
                override fun onComplete() { }
                override fun onSubscribe(d: Disposable) { }

                override fun onNext(t: Long) {
                    PulsateProvider
                        .getDI(application)
                        .pulsateDebugManager()
                        .checkTestMode()
                }

                // After onError the stream ends, so test-mode checks stop once an error is
                // reported.
                override fun onError(e: Throwable) {
                    PulsateProvider
                        .getDI(application)
                        .pulsateNewRelicManager()
                        .caughtException(e)
                }
            })
    }

    // endregion

    // region Private - Feature Flags

    private fun handleFeatureFlags() {
        scope.launch(handler) {
            val manager = PulsateProvider.getDI(application).dataManager()
            // When no flags are stored, a default object is used and then persisted by the insert
            // below.
            val dbo = manager.getPulsateFeatureFlags() ?: PulsateFeatureFlagsDBO(1, false, true)

            // Clearing the flag before the cleanup and saving afterwards runs the cleanup once per
            // set flag. If the cleanup throws, nothing is saved, so a stored flag stays set for
            // the next call.
            if(dbo.shouldVacuumDB){
                dbo.shouldVacuumDB = false
                manager.exceptionCleanupDatabase()
            }

            manager.insertFeatureFlags(dbo)
        }
    }

    // endregion

    // region Private - Jobs && Schedule

    private fun scheduleJobs(){
        PulsateUploadNewRelicJob.scheduleDailyJob(application)
        PulsateSyncEventsJob.scheduleDailyJob(application)
        PulsateRestartLocationManagerJob.scheduleDailyJob(application)
    }

    // endregion

    // region Private - New Relic Logs

    private fun sendNRLogs() {

        scope.launch(handler) {
            PulsateProvider
                .getDI(application)
                .pulsateNewRelicManager()
                .upload()
        }
    }

    // endregion

    // region Companion Object

    companion object {

        private fun log(message: String) {
            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE, PulsateLogTag.PULSATE, message)
        }

        @JvmStatic
        fun initializeWorkManager(context: Context){
            log("Pulsate - initializeWorkManager()")

            // getInstance throws IllegalStateException when WorkManager was not initialized, for
            // example when its default initializer is disabled. The catch then initializes it with
            // a default Configuration.
            try {
                WorkManager.getInstance(context)
            } catch (e: Exception) {
                PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)

                try {
                    val config = Configuration.Builder().build()
                    WorkManager.initialize(context, config)
                    WorkManager.getInstance(context)

                } catch (e: Exception) {
                    // Reached if initialize also fails, for example when WorkManager was
                    // initialized in the meantime. The error is reported, not rethrown.
                    PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
                }
            }
        }
    }

    // endregion

    // region public - API

    fun initWithDefaults(){
        // The upload and the feature-flag step run on the IO scope and may finish after this
        // method returns. WorkManager is set up before scheduleJobs runs.
        log("Pulsate - initWithDefaults")

        sendNRLogs()

        initializeWorkManager(application)

        createNotificationChannel(application)

        createTestModeMonitor()

        // Registered on the Application, so it sees every activity created from here on.
        application.registerActivityLifecycleCallbacks(PulsateProvider.getDI(application).pulsateLifecycleManager())

        PulsateProvider.getDI(application).pulsateManager().start()

        scheduleJobs()

        handleFeatureFlags()
    }

    // endregion

}
