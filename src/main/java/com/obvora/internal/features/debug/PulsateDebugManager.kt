package com.obvora.internal.features.debug

import android.app.Application
import android.content.Intent
import com.chuckerteam.chucker.api.Chucker
import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.data.model.location.PulsateBeacon
import com.obvora.internal.data.model.location.PulsateGeofence
import com.obvora.internal.data.network.PulsateRequestManager
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.features.debug.ui.location.beacon.PulsateDebugBeaconActivity
import com.obvora.internal.features.debug.ui.location.geofence.PulsateDebugGeofenceActivity
import com.obvora.internal.features.settings.use_case.PulsateSettingsField
import com.obvora.internal.features.settings.use_case.PulsateSettingsUseCases
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Debug manager that controls the SDK's test mode and debug features
 */
class PulsateDebugManager(
    private val mApplication: Application,
    private val mPulsateDebugDataManager: PulsateDebugDataManager,
    private val mPulsateRequestManager: PulsateRequestManager,
    private val mPulsateDataManager: PulsateDataManager,
    private val mPulsateSettingsUseCases: PulsateSettingsUseCases,
) {

    /**
     * Whether the debug mode has been installed or not
     */
    private var isInstalled = false
    /**
     * SupervisorJob means one failed launch does not cancel the others in this scope. Uncaught
     * failures go to mHandler.
     */
    private val mScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Reports exceptions thrown in this manager's coroutines
     */
    private val mHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Exceptions from launched coroutines are forwarded to the New Relic manager instead
            // of reaching the default handler.
            PulsateProvider.getDI().pulsateNewRelicManager()
                .caughtException(exception)
        }
    }

    /**
     * Sets the request manager's interceptors to an empty list
     */
    private fun addInterceptors(application: Application) {
        // Both install and uninstall pass a fresh empty list, so neither one adds an interceptor.
        mPulsateRequestManager.addInterceptors(ArrayList())
    }

    /**
     * Sets the request manager's interceptors to an empty list
     */
    private fun removeInterceptors() {
        mPulsateRequestManager.addInterceptors(ArrayList())
    }

    /**
     * Checks settings for test mode on/off and enables/disables debug accordingly
     */
    fun checkTestMode() {
        mPulsateDataManager.getPulsateSettings().subscribe(object : SingleObserver<PulsateSettingsDBO>{
            override fun onSubscribe(d: Disposable) {
                // suppress
            }

            override fun onSuccess(pulsateSettingsDBO: PulsateSettingsDBO) {
                if (pulsateSettingsDBO.isTestMode) {
                    install(mApplication)
                    enterTestMode()
                } else if (!PulsateDebugLogger.MULTI_LOGIN_MODE) {
                    // Runs only when test mode is off and multi-login mode is not active. Once
                    // enterMultiloginMode has set MULTI_LOGIN_MODE, a settings read never
                    // uninstalls the debug features.
                    exitTestMode()
                    uninstall()
                }
            }

            // A failed settings read is dropped, so test mode stays as it was.
            override fun onError(e: Throwable) {
                // suppress
            }

        })
    }

    /**
     * Crashes the SDK for testing
     */
    fun crashSDK() {
        // Throws on the caller's thread on purpose, to test crash reporting.
        throw RuntimeException("Test SDK Crash")
    }

    /**
     * Deletes all logs
     */
    fun deleteAllLogs() {
        // These three deletes run on the calling thread. The remaining three run later on the IO
        // dispatcher, so they may still be pending when this method returns.
        mPulsateDataManager.deletePulsateLogs()
        mPulsateDataManager.deletePulsateBeaconLogs()
        mPulsateDataManager.deletePulsateGeofenceLogs()
        mScope.launch(mHandler) {
            mPulsateDataManager.deletePulsateJobLogs()
            mPulsateDataManager.deleteAllNewRelic()
            mPulsateDataManager.deleteLocationHistory()
        }
    }

    /**
     * Enters multi-login mode and installs the debug features
     */
    fun enterMultiloginMode() {
        if(!PulsateDebugLogger.MULTI_LOGIN_MODE) {
            PulsateDebugLogger.MULTI_LOGIN_MODE = true
            install(mApplication)
        }
    }

    /**
     * Enters Test Mode for the SDK
     */
    fun enterTestMode() {
        // Checks and sets the shared static flag without locking. Repeated calls skip the settings
        // write only while the flag is already true.
        if (!PulsateDebugLogger.PULSATE_TEST_MODE) {
            PulsateDebugLogger.PULSATE_TEST_MODE = true
            mScope.launch(mHandler) {
                mPulsateSettingsUseCases.updateSettings(PulsateSettingsField.UPDATE_TEST_MODE, "true")
            }
        }
    }

    /**
     * Exits Test Mode of the SDK
     */
    fun exitTestMode() {
        if (PulsateDebugLogger.PULSATE_TEST_MODE) {
            // The flag is cleared before the asynchronous write, so a second exitTestMode call
            // made before the write finishes does nothing.
            PulsateDebugLogger.PULSATE_TEST_MODE = false
            mScope.launch(mHandler) {
                mPulsateSettingsUseCases.updateSettings(PulsateSettingsField.UPDATE_TEST_MODE, "false")
            }
            // The state is logged on the calling thread right after the flag is cleared. The
            // settings write launched above may still be pending.
            PulsateProvider.getDI().pulsateManager().logPulsateState()
            // The log upload waits 10 seconds after test mode ends. Nothing keeps the returned
            // subscription, so the timer cannot be cancelled and still fires if test mode is
            // entered again in the meantime.
            Completable.timer(10, TimeUnit.SECONDS, Schedulers.io())
                .subscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {
                        // suppress
                    }

                    override fun onComplete() {
                        mScope.launch(mHandler) {
                            try {
                                PulsateLogTag.sendLogsToFirebaseStorage()
                            } catch (throwable: Throwable) {
                                PulsateProvider.getDI().pulsateNewRelicManager()
                                    .caughtException(throwable)
                                // If the main log upload fails, the screen log upload is skipped.
                                // A failure in the screen upload is reported but stops nothing
                                // else.
                                return@launch
                            }
                            try {
                                PulsateLogTag.sendScreenLogsToFirebaseStorage()
                            } catch (throwable: Throwable) {
                                PulsateProvider.getDI().pulsateNewRelicManager()
                                    .caughtException(throwable)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        // suppress
                    }
                })
        }
    }

    /**
     * Freezes the SDK for testing
     */
    fun freezeSDK() {
        // Blocks the calling thread forever. It never returns.
        while (true) {
        }
    }

    /**
     * Returns a list of the Pulsate active geofences
     *
     * @return   List<PulsateGeofence>
     */
    fun getActiveGeofences(): List<PulsateGeofence> {
        return mPulsateDebugDataManager.activeGeofences
    }

    /**
     * Returns a list of the all the Pulsate beacons
     *
     * @return   List<PulsateBeacon>
     */
    fun getAllBeacons(): List<PulsateBeacon> {
        return mPulsateDebugDataManager.allBeacons
    }

    /**
     * Returns a list of the all the Pulsate geofences
     *
     * @return   List<PulsateGeofence>
     */
    fun getAllGeofences(): List<PulsateGeofence> {
        return mPulsateDebugDataManager.allGeofences
    }

    /**
     * Handle a push notification for the Pulsate SDK, namely for test mode
     */
    fun handlePulsateNotification(fcmDataPayload: Map<String, String>) {
        // Only an exact "message" value matches. Any other payload, or a missing key, leaves the
        // mode unchanged.
        if (fcmDataPayload.containsKey("message") && fcmDataPayload["message"] == "pulsate_test_mode = true") {
            install(mApplication)
            enterTestMode()
        } else if (fcmDataPayload.containsKey("message") && fcmDataPayload["message"] == "pulsate_test_mode = false") {
            // Unlike checkTestMode, this uninstalls even in multi-login mode.
            exitTestMode()
            uninstall()
        }
    }

    /**
     * Enables debug features of the SDK
     *
     * @param [application] The [Application] being used
     */
    fun install(application: Application) {
        // Makes install idempotent, so interceptors are set only on the first call until uninstall
        // runs. The flag is not synchronized.
        if (!isInstalled) {
            isInstalled = true
            addInterceptors(application)
        }
    }

    /**
     * Shows a debug view of the currently found beacons
     */
    fun showBeacons() {
        val intent = PulsateDebugBeaconActivity.createIntent(mApplication)
        // This call starts from the Application context, so the intent from createIntent must
        // already carry a new-task flag.
        mApplication.startActivity(intent)
    }

    /**
     * Shows a debug view of the currently active geofences
     */
    fun showMap() {
        val intent = PulsateDebugGeofenceActivity.createIntent(mApplication)
        mApplication.startActivity(intent)
    }

    /**
     * Shows the chucker view of the network requests
     */
    fun showNetwork() {
        val intent = Chucker.getLaunchIntent(mApplication)
        // The flags are set because the launch starts from the Application context rather than an
        // Activity. The assignment replaces any flags Chucker set on the intent, and CLEAR_TOP is
        // added after it.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        mApplication.startActivity(intent)
    }

    /**
     * Disables debug features of the SDK
     */
    fun uninstall() {
        if (isInstalled) {
            isInstalled = false
            removeInterceptors()
        }
    }
}
