/*
 * Coordinates beacon and geofence scanning by passing queries and events straight to the two
 * managers and deciding when they should run. start polls on an RxJava interval, and each tick
 * launches a coroutine. That coroutine checks the location permission and the user's location
 * setting, then starts the beacon manager before the geofence manager and clears the interval so
 * polling ends. update re-reads those settings and either starts polling or stops both managers,
 * and restart stops first and then polls with a one-second first delay. updateBeacons and
 * updateGeofences store new lists through the data manager and tell the matching manager only
 * after the write completes.
 */
package com.obvora.internal.features.location

import com.google.android.gms.location.GeofencingEvent
import com.obvora.external.pulsate.listener.IPulsateGeofenceListener
import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.data.model.location.PulsateBeacon
import com.obvora.internal.data.model.location.PulsateGeofence
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.location.beacon.PulsateBeaconManager
import com.obvora.internal.features.location.geofence.PulsateGeofenceManager
import com.obvora.internal.features.user.use_case.PulsateUserUseCases
import com.obvora.internal.util.PulsateDeviceUtils
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.altbeacon.beacon.Beacon

class PulsateLocationManagerPrivate(
        val pulsateBeaconManager: PulsateBeaconManager,
        val pulsateGeofenceManager: PulsateGeofenceManager,
        private val mPulsateDataManager: PulsateDataManager,
        private val mPulsateUserUseCases: PulsateUserUseCases,
) {

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later ticks and update
     * calls can still launch; the IO dispatcher runs the user-data read off the caller's thread.
     */
    private val mScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Receives exceptions that escape a launched coroutine and sends them to the exception
     * reporter from PulsateProvider, the same one used by the catch blocks.
     */
    private val mHandler =  CoroutineExceptionHandler { _, exception ->
        PulsateProvider.getDI().pulsateNewRelicManager().caughtException(exception)
    }

    /**
     * Holds the interval subscription made by start, which clears it before subscribing again and
     * once both managers have started.
     */
    private val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Stops the beacon manager, then the geofence manager, and leaves mCompositeDisposable as it
     * is.
     */
    private fun stop() {
        pulsateBeaconManager.stop()
        pulsateGeofenceManager.stop()
    }

    fun getLastLocation() = pulsateGeofenceManager.getLastLocation()

    /**
     * Returns the manager's property as it is, with no copy made here.
     */
    fun getActiveGeofences(): MutableList<PulsateGeofence> {
        return pulsateGeofenceManager.mPulsateGeofenceList
    }

    fun getAllBeacons(): MutableList<PulsateBeacon> {
        return pulsateBeaconManager.mAllPulsateBeacons
    }

    fun getAllGeofences(): MutableList<PulsateGeofence> {
        return pulsateGeofenceManager.mAllPulsateGeofenceList
    }

    fun handleGeofencingEvent(geofencingEvent: GeofencingEvent) {
        pulsateGeofenceManager.handleGeofencingEvent(geofencingEvent)
    }

    fun insertActiveBeacon(beacon: Beacon, str: String) {
        pulsateBeaconManager.insertActiveBeacon(beacon, str)
    }

    fun insertActiveGeofence(str: String, i: Int) {
        pulsateGeofenceManager.insertActiveGeofence(str, i)
    }

    fun logBeaconManagerState() {
        pulsateBeaconManager.logCurrentState()
    }

    fun logGeofenceManagerState() {
        pulsateGeofenceManager.logCurrentState()
    }

    /**
     * Passing true makes the first start attempt come after 1 second instead of 60.
     */
    fun restart() {
        stop()
        start(true)
    }

    fun setGeofenceListener(iPulsateGeofenceListener: IPulsateGeofenceListener?) {
        pulsateGeofenceManager.setGeofenceListener(iPulsateGeofenceListener)
    }

    /**
     * The flag sets only the first delay: with false the attempts come at 60, 120, 180 seconds and
     * so on, and with true at 1, 61, 121 seconds, until one succeeds and clears the interval.
     */
    fun start(boolean: Boolean = false) {
        // Disposes any interval from an earlier call, so a new call replaces a poll that is still
        // pending.
        mCompositeDisposable.clear()

        // Retries every 60 seconds until the managers have been started
        Observable.interval(
            if (boolean) 1 else 60,
            60,
            TimeUnit.SECONDS
        )
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    // Adding the interval's disposable lets the clear calls in start cancel it.
                    mCompositeDisposable.add(d)
                }
                override fun onNext(tLong: Long) {
                    // Each tick launches its own coroutine, and ticks keep coming until the
                    // interval is cleared.
                    mScope.launch(mHandler) {
                        try {
                            // Returns without clearing the interval, so the next tick checks the
                            // permission again.
                            if(!PulsateDeviceUtils.isLocationPermissionGranted()) {
                                PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_MANAGER,
                                    PulsateLogTag.PULSATE_BEACON_MANAGER,
                                    "Trying to start PulsateLocationManager but !isLocationPermissionGranted().")
                                return@launch
                            }

                            val dbo = mPulsateUserUseCases.getUserData.invoke()
                            // A disabled setting also keeps the interval alive, so scanning begins
                            // at a later tick once the setting is turned on.
                            if(!dbo.isLocationEnabled) {
                                PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                                    PulsateLogTag.PULSATE_BEACON_MANAGER,
                                    "Start PulsateLocationManager Failed - Location Manager disabled. Use setLocationUpdatesEnabled(true) to turn on Location Scanning.")
                                return@launch
                            }

                            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_GEOFENCE_MANAGER, PulsateLogTag.PULSATE_BEACON_MANAGER, "Start PulsateLocationManager.")
                            pulsateBeaconManager.start()
                            pulsateGeofenceManager.start()

                            // Cleared only after both managers have started, which ends the
                            // retries.
                            mCompositeDisposable.clear()
                        }
                        catch (ex: Exception) {
                            // Failures from the user-data read or a manager start are reported,
                            // and the interval stays active, so the next tick retries.
                            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(ex)
                        }
                    }
                }

                // Called only if the interval stream itself fails; that ends polling until start
                // is called again.
                override fun onError(e: Throwable) {
                    PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
                }

                override fun onComplete() {}
            })
    }

    /**
     * Reads user data before checking the permission; without permission nothing changes, and
     * otherwise the setting chooses between start with its 60-second first delay and an immediate
     * stop.
     */
    fun update() {
        mScope.launch(mHandler) {
            try {
                val dbo = mPulsateUserUseCases.getUserData.invoke()

                if(!PulsateDeviceUtils.isLocationPermissionGranted()) {
                    PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_MANAGER,
                        PulsateLogTag.PULSATE_BEACON_MANAGER,
                        "Trying to start PulsateLocationManager but !isLocationPermissionGranted().")
                    return@launch
                }

                if(dbo.isLocationEnabled) {
                    start()
                }
                else {
                    stop()
                }
            }
            catch (ex: Exception) {
                PulsateProvider.getDI().pulsateNewRelicManager().caughtException(ex)
            }
        }
    }

    /**
     * Does nothing unless newBeaconSettings is true; a null list is replaced by an empty one
     * before it is stored.
     */
    fun updateBeacons(pulsateBeaconList: List<PulsateBeacon>?, newBeaconSettings: Boolean) {
        if(newBeaconSettings) {
            mPulsateDataManager.insertBeacons(
                pulsateBeaconList ?: ArrayList()).subscribe(object : CompletableObserver {
                // The disposable is not kept, so clearing mCompositeDisposable does not cancel
                // this write.
                override fun onSubscribe(d: Disposable) {}

                override fun onComplete() {
                    // Runs only after the write succeeds, so the beacon manager is told about new
                    // beacons once they are stored.
                    pulsateBeaconManager.onNewBeaconsReceived()
                }

                override fun onError(e: Throwable) {
                    PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
                }
            })
        }
    }

    /**
     * Does the same as updateBeacons for geofences: nothing unless the flag is true, an empty list
     * in place of null, and updateGeofences called only after a successful write.
     */
    fun updateGeofences(pulsateGeofenceList: List<PulsateGeofence>?, newGeofenceSettings: Boolean) {
        if(newGeofenceSettings) {
            mPulsateDataManager.insertGeofences(
                pulsateGeofenceList ?: ArrayList()).subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {}

                override fun onComplete() {
                    pulsateGeofenceManager.updateGeofences()
                }

                override fun onError(e: Throwable) {
                    PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
                }
            })
        }
    }
}
