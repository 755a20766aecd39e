/*
 * Bridges session lifecycle events and the public location API to a private location manager, a
 * permission manager and stored user settings. Only session events are acted on: a successful
 * session start stores the tracking flag, refreshes the private manager and replaces beacons (and
 * geofences when the payload carries location data), while a session block only refreshes. The
 * public methods either hand off to the permission manager or read and write user-data flags
 * inside the inherited mScope with mHandler, reporting back through optional listeners. The
 * private manager is the shared state, and it is locked while geofence and beacon lists are
 * replaced.
 */
package com.obvora.internal.features.location

import android.app.Activity
import android.location.Location
import com.obvora.external.pulsate.listener.IPulsateGeofenceListener
import com.obvora.external.pulsate.listener.IPulsateValueListener
import com.obvora.external.pulsate.manager.sub.IPulsateLocationManager
import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.data.model.session.PulsateStartAndGetData
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.location.permission.PulsateLocationPermissionManagerPrivate
import com.obvora.internal.features.user.use_case.PulsateUserField
import com.obvora.internal.features.user.use_case.PulsateUserUseCases
import com.obvora.internal.lifecycle.PulsateLifecycleListener
import com.obvora.internal.lifecycle.events.PulsateActivityEvent
import com.obvora.internal.lifecycle.events.PulsateAppEvent
import com.obvora.internal.lifecycle.events.PulsateFragmentEvent
import com.obvora.internal.lifecycle.events.PulsateSessionEvent
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.launch

class PulsateLocationManager(
    // Private Pulsate Location Manager
    private val pulsateLocationManagerPrivate: PulsateLocationManagerPrivate,
    // Private Pulsate Permission Manager
    private val pulsateLocationPermissionManagerPrivate: PulsateLocationPermissionManagerPrivate,
    // Pulsate Data Manager
    val pulsateDataManager: PulsateDataManager,
    // Pulsate User Use Cases
    private val pulsateUserUseCases: PulsateUserUseCases,
) : PulsateLifecycleListener(),
    IPulsateLocationManager {

    /**
     * Construction only logs; nothing is started until start() is called.
     */
    init {
        log("PulsateLocationManager - init")
    }

    /* ---------------------- Private Methods ---------------------- */

    override fun onPulsateActivityEvent(event: PulsateActivityEvent) {}

    override fun onPulsateAppEvent(event: PulsateAppEvent) {}

    override fun onPulsateFragmentEvent(event: PulsateFragmentEvent) {}

    /**
     * Activity, app and fragment events are ignored above, so session events are the only
     * lifecycle input that changes location state.
     */
    override fun onPulsateSessionEvent(event: PulsateSessionEvent) {
        handleSessionEvent(event)
    }

    private fun handleSessionEvent(event: PulsateSessionEvent) {
        log("PulsateLocationManager - handleSessionEvent()")
        when (event) {
            // Default, end and logout events leave location state as it is.
            PulsateSessionEvent.OnDefault -> {}
            is PulsateSessionEvent.OnPulsateSessionStart -> {
                // Both conditions are needed: a successful start with a null payload, or a failed
                // start, changes nothing.
                if (event.success && event.pulsateStartAndGetData != null) {
                    handleStartPulsateSessionEvent(event.pulsateStartAndGetData)
                }
            }
            is PulsateSessionEvent.OnPulsateSessionBlock -> {
                // A blocked session refreshes the private manager without touching geofences or
                // beacons.
                pulsateLocationManagerPrivate.update()
            }
            is PulsateSessionEvent.OnPulsateSessionEnd -> {}
            is PulsateSessionEvent.OnPulsateLogout -> {}
        }
    }

    private fun handleStartPulsateSessionEvent(pulsateStartAndGetData: PulsateStartAndGetData) {
        log("PulsateLocationManager - handleStartPulsateSessionEvent()")
        log("PulsateLocationManager - handleStartPulsateSessionEvent() - response.locationTrackingEnabled = ${pulsateStartAndGetData.locationTrackingEnabled}")
        // The work runs in a coroutine, so the session handler returns at once. Inside it the
        // order is fixed: store the flag, refresh the private manager, then replace the geofence
        // and beacon lists.
        mScope.launch(mHandler) {
            // The boolean is stored as the string "true" or "false", the same encoding that
            // setLocationUpdatesEnabled uses for this field.
            pulsateUserUseCases.updateUserData(PulsateUserField.UPDATE_LOCATION_UPDATES, if (pulsateStartAndGetData.locationTrackingEnabled) "true" else "false")

            // Update Location Services with new data
            pulsateLocationManagerPrivate.update()

            // Variables synchronization to prevent the interference of multiple threads at the same time
            synchronized(pulsateLocationManagerPrivate) {
                // When withLocationData is false the geofences already held by the private manager
                // are kept rather than cleared.
                if (!pulsateStartAndGetData.withLocationData) { // No new Geofences cause pulsateStartAndGetData.withLocationData is false
                    log("PulsateLocationManager - handleStartPulsateSessionEvent() - With Location Data is false - Don't update geofences")
                } else {
                    log("PulsateLocationManager - handleStartPulsateSessionEvent() - New Geofences and Polygons received - ${pulsateStartAndGetData.geofences}")
                    pulsateLocationManagerPrivate.updateGeofences(pulsateStartAndGetData.geofences, true)
                }
                log("PulsateLocationManager - handleStartPulsateSessionEvent() - New Beacons received - ${pulsateStartAndGetData.beacons}")
                // Beacons are passed on every successful start, even when withLocationData is
                // false and geofences were skipped.
                pulsateLocationManagerPrivate.updateBeacons(pulsateStartAndGetData.beacons, true)
            }
        }
    }

    /**
     * Every message in this class goes through here under the location-manager log category and
     * tag.
     */
    private fun log(logText: String) {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_LOCATION_MANAGER,
            PulsateLogTag.PULSATE_LOCATION_MANAGER,
            logText
        )
    }

    /* ---------------------- IPulsateLocationManager Methods ---------------------- */

    override fun askForBackgroundLocationPermission(activity: Activity, requestCode: Int) {
        log("PulsateLocationManager - askForBackgroundLocationPermission(activity = $activity, requestCode = $requestCode)")
        pulsateLocationPermissionManagerPrivate.askForBackgroundLocationPermission(activity, requestCode)
    }

    override fun askForLocationPermission(activity: Activity, requestCode: Int) {
        log("PulsateLocationManager - askForLocationPermission(activity = $activity, requestCode = $requestCode)")
        pulsateLocationPermissionManagerPrivate.askForLocationPermission(activity, requestCode)
    }

    override fun getLastKnownLocation(listener: IPulsateValueListener<Location>?) {
        log("PulsateLocationManager -  getLastKnownLocation(listener = $listener)")
        // The Single is subscribed on the IO scheduler and its result is delivered on the Android
        // main thread. With a null listener the lookup still runs, but its result goes nowhere.
        pulsateLocationManagerPrivate.getLastLocation()
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<Location> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onSuccess(lastLocation: Location) {
                        // A Location whose provider is the literal string "null" is treated as no
                        // location: the listener gets onError instead of onSuccess.
                        if(lastLocation.provider == "null") {
                            listener?.onError(Throwable("Last known Location is null"))
                        } else {
                            listener?.onSuccess(lastLocation)
                        }
                    }

                    override fun onError(e: Throwable) {
                        // Failures are passed to the crash-reporting manager before the listener
                        // is told.
                        PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
                        listener?.onError(e)
                    }
                })
    }

    override fun isLocationUpdatesEnabled(listener: IPulsateValueListener<Boolean>?) {
        log("PulsateLocationManager - isLocationUpdatesEnabled(listener = $listener)")
        mScope.launch(mHandler) {
            try {
                // The user data must be a PulsateUserDataDBO. A failed cast, like any exception
                // thrown by getUserData, is passed to listener.onError.
                val userData = pulsateUserUseCases.getUserData() as PulsateUserDataDBO
                listener?.onSuccess(userData.isLocationEnabled)
            } catch (e: Exception) {
                listener?.onError(e)
            }
        }
    }

    override fun isLocationWithBeaconEvents(listener: IPulsateValueListener<Boolean>?) {
        log("PulsateLocationManager -  isLocationWithBeaconEvents(listener = $listener)")
        mScope.launch(mHandler) {
            try {
                // Same read-and-cast path as isLocationUpdatesEnabled, but it returns the
                // sendLocationWithBeacons flag.
                val userData = pulsateUserUseCases.getUserData() as PulsateUserDataDBO
                listener?.onSuccess(userData.sendLocationWithBeacons)
            } catch (e: Exception) {
                listener?.onError(e)
            }
        }
    }

    /**
     * Logs beacon state first, then geofence state, both taken from the private manager.
     */
    fun logCurrentState() {
        log("PulsateLocationManager - logCurrentState()")
        pulsateLocationManagerPrivate.logBeaconManagerState()
        pulsateLocationManagerPrivate.logGeofenceManagerState()
    }

    override fun sendLocationWithBeaconEvents(enabled: Boolean) {
        log("PulsateLocationManager -  sendLocationWithBeaconEvents(enabled = $enabled)")
        mScope.launch(mHandler) {
            // Only the stored user field changes here; unlike setLocationUpdatesEnabled, no remote
            // settings call or manager refresh follows.
            pulsateUserUseCases.updateUserData(PulsateUserField.UPDATE_LOCATION_WITH_BEACONS, if (enabled) "true" else "false")
        }
    }

    override fun setGeofenceListener(listener: IPulsateGeofenceListener?) {
        log("PulsateLocationManager -  setGeofenceListener(listener = $listener)")
        pulsateLocationManagerPrivate.setGeofenceListener(listener)
    }

    override fun setLocationUpdatesEnabled(enabled: Boolean) {
        log("PulsateLocationManager - setLocationUpdatesEnabled(enabled = $enabled)")
        // The local flag is written first, then setLocationSettings is subscribed as
        // fire-and-forget with errors only reported, then update() runs. update() is called right
        // after subscribing and does not wait for onComplete.
        mScope.launch(mHandler) {
            pulsateUserUseCases.updateUserData(PulsateUserField.UPDATE_LOCATION_UPDATES, if (enabled) "true" else "false")
            pulsateDataManager.setLocationSettings(enabled)
                    .subscribe(object : Observer<Any> {
                        override fun onSubscribe(d: Disposable) {}
                        override fun onNext(t: Any) {}
                        override fun onError(e: Throwable) {
                            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
                        }

                        override fun onComplete() {}
                    })
            pulsateLocationManagerPrivate.update()
        }
    }

    /**
     * The private manager is started only through this call; session-start handling refreshes it
     * with update() but never calls start().
     */
    fun start() {
        log("PulsateLocationManager - start()")
        pulsateLocationManagerPrivate.start()
    }
}
