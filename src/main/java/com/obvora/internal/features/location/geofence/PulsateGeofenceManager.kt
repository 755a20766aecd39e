/*
 * Keeps a set of Play Services geofences registered around the device and handles their
 * transitions. start() marks the manager active under a lock and calls updateGeofences(), which
 * reads the user's location and geofence flags and then either begins location updates or calls
 * stop(). Location fixes come from the best available last location and from balanced-power
 * updates, and go through handleLocationUpdate(). prepareGeofenceList() reloads stored geofences,
 * rebuilds the two in-memory lists, removes the geofences registered under the shared
 * PendingIntent and passes the new list on once that removal succeeds. Work runs on mScope, an IO
 * coroutine scope that stop() cancels and start() recreates, and RxJava queries are tracked in two
 * CompositeDisposables that stop() clears.
 */
package com.obvora.internal.features.location.geofence

import android.annotation.SuppressLint
import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import android.location.Location
import android.os.Build
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingEvent
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.obvora.external.pulsate.listener.IPulsateGeofenceListener
import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.data.model.location.PulsateGeofence
import com.obvora.internal.data.model.session.PulsateGetData
import com.obvora.internal.data.room.geofence.models.PulsateGeofenceDBO
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.location.geofence.jobs.PulsateSendGeofence
import com.obvora.internal.util.PulsateDeviceUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.rxSingle
import java.util.concurrent.TimeUnit

/**
 * The Application is used to create the Play Services clients and the broadcast PendingIntent; the
 * data manager supplies user data, stored geofences, the stored last location and remote geofence
 * data.
 */
class PulsateGeofenceManager(
    val mApplication: Application,
    val mPulsateDataManager: PulsateDataManager
) {

    /**
     * True between a successful start() and the next stop(). While it is false,
     * startLocationUpdates() polls instead of requesting updates, and stop() only tears down
     * registrations when it is true.
     */
    private var mIsManagerActive: Boolean = false

    /**
     * Clearing mLastKnownLocation first means the in-memory fallback of getLastLocation() yields
     * nothing until it is set again. The flag check runs on mScope, so after stop() has cancelled
     * that scope this call does nothing until start() builds a new one. If either flag is false,
     * stop() unregisters everything.
     */
    fun updateGeofences() {
        log("PulsateGeofenceManager - updateGeofences")
        mLastKnownLocation = null

        mScope.launch(mHandler) {
            val userUseCases = PulsateProvider.getDI().userUseCases()
            val pulsateUserDataDBO = userUseCases.getUserData()

            val isLocationEnabled = pulsateUserDataDBO.isLocationEnabled
            val isGeofenceEnabled = pulsateUserDataDBO.isGeofenceEnabled

            if (isLocationEnabled && isGeofenceEnabled) {
                startLocationUpdates()
            } else {
                PulsateDebugLogger.showLog(
                    PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                    PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
                    "PulsateGeofenceManager updateGeofences() - PulsateUserDataDBO - Location disabled or Geofencing disabled"
                )
                stop()
            }

        }
    }

    private var mIsLoggingState: Boolean = false

    /**
     * Writes a debug snapshot of the manager flag, permission, last location from three routes,
     * both in-memory geofence lists and the stored geofence list. Lines from getLastLocation(),
     * the fused client tasks and the database query are logged asynchronously, so they can appear
     * after the synchronous list lines. The fused client is dereferenced with !!, so it must be
     * non-null here.
     */
    @SuppressLint("MissingPermission")
    fun logCurrentState() {
        log("PulsateGeofenceManager - logCurrentState()")

        // The flag prevents overlapping dumps; it is cleared when the geofence list query
        // finishes or is disposed.
        if (mIsLoggingState)
            return

        mIsLoggingState = true

        log("\n\n\n\n\n\n---------------------------------------------------------------------------------\n")
        log("PulsateGeofenceManager - logCurrentState() - mIsManagerActive = $mIsManagerActive")

        log("PulsateGeofenceManager - logCurrentState() - locationPermissionGranted = ${PulsateDeviceUtils.isLocationPermissionGranted()}")

        getLastLocation().subscribe(object : SingleObserver<Location> {
            override fun onSuccess(location: Location) {

                log("PulsateGeofenceManager - logCurrentState() - getLastLocation() - $location")

            }

            override fun onError(e: Throwable) {

                log("PulsateGeofenceManager - logCurrentState() - getLastLocation() - ERROR  " + e.message)
            }

            override fun onSubscribe(d: Disposable) {

            }

        })
        mFusedLocationClient!!.locationAvailability.addOnSuccessListener { locationAvailability ->

            log("PulsateGeofenceManager - logCurrentState() - locationAvailability - isLocationAvailable = $locationAvailability")

        }
            .addOnFailureListener { e ->

                log("PulsateGeofenceManager - logCurrentState() - locationAvailability - ERROR - " + e.message)
            }.addOnCanceledListener {

                log("PulsateGeofenceManager - logCurrentState() - locationAvailability - ERROR - Canceled")

            }

        mFusedLocationClient.lastLocation.addOnSuccessListener { t ->

            if (t != null) {

                log("PulsateGeofenceManager - logCurrentState() - mFusedLocationClient.getLastLocation() - $t")
            } else {
                log("PulsateGeofenceManager - logCurrentState() - mFusedLocationClient.getLastLocation() - null")
            }

        }.addOnFailureListener { e ->

            log("PulsateGeofenceManager - logCurrentState() - mFusedLocationClient.getLastLocation() - ERROR - " + e.message)

        }.addOnCanceledListener {

            log("PulsateGeofenceManager - logCurrentState() - mFusedLocationClient.getLastLocation() - ERROR - Canceled")

        }


        log("PulsateGeofenceManager - logCurrentState() - mLastKnownLocation = $mLastKnownLocation")

        log("PulsateGeofenceManager - logCurrentState() - mAllPulsateGeofenceList.size() = ${mAllPulsateGeofenceList.size}")

        log("PulsateGeofenceManager - logCurrentState() - mPulsateGeofenceList.size() = ${mPulsateGeofenceList.size}")

        // Iterating under the list's own lock keeps createGeofenceLists() from clearing it in the
        // middle of the loop.
        synchronized(mPulsateGeofenceList) {
            for (pulsateGeofence in mPulsateGeofenceList) {

                log("PulsateGeofenceManager - logCurrentState() - mPulsateGeofenceList -  pulsateGeofence = $pulsateGeofence")

            }
        }

        // The closure's result is destructured by position, and its 11th and 12th components are
        // read as the location and geofence flags. Only when both are true is the stored geofence
        // list queried; otherwise the Single.error reaches onError, which logs the same
        // no-geofences line.
        rxSingle(block = PulsateGeofenceManagerLogCurrentStateClosure8()).flatMap { pulsateUserDataDBO ->

            val (_, _, _, _, _, _, _, _, _, _, isLocationEnabledStr, isGeofenceEnabledStr) = pulsateUserDataDBO

            log("PulsateGeofenceManager - logCurrentState() - getPulsateCurrentUserData() - isLocationEnabledStr = $isLocationEnabledStr " +
                    "- isGeofenceEnabledStr = $isGeofenceEnabledStr - ERROR")

            if (isLocationEnabledStr && isGeofenceEnabledStr) {

                mPulsateDataManager.getGeofenceList()
            } else {

                Single.error(
                    Throwable(
                        "PulsateGeofenceManager - logCurrentState() - getPulsateCurrentUserData() - " +
                                "isLocationEnabledStr = $isLocationEnabledStr " +
                                "- isGeofenceEnabledStr = $isGeofenceEnabledStr - ERROR"

                    )
                )
            }

        }.doOnDispose { mIsLoggingState = false }.subscribe(object : SingleObserver<List<PulsateGeofenceDBO>> {
            override fun onSuccess(geofenceDBOS: List<PulsateGeofenceDBO>) {

                log("PulsateGeofenceManager - logCurrentState() - getPulsateCurrentUserData() - getGeofenceList() - geofenceDBOS.size = ${geofenceDBOS.size}")

                for (geofenceDBO in geofenceDBOS) {

                    log("PulsateGeofenceManager - logCurrentState() - getPulsateCurrentUserData() - getGeofenceList() - pulsateGeofence = $geofenceDBO")

                }

                log("\n---------------------------------------------------------------------------------\n")

                mIsLoggingState = false
            }

            override fun onError(e: Throwable) {

                log("PulsateGeofenceManager - logCurrentState() - getPulsateCurrentUserData() - getGeofenceList() - No geofences found in Database - ERROR")

                log("\n---------------------------------------------------------------------------------\n")

                mIsLoggingState = false

            }

            // Adding the disposable to mCompositeDisposable lets stop() dispose this query, and
            // the doOnDispose above then clears mIsLoggingState so a later call can dump again.
            override fun onSubscribe(d: Disposable) {

                mCompositeDisposable.add(d)

            }
        })


    }

    /**
     * mCompositeDisposable holds the state-dump and getData subscriptions and is cleared by stop()
     * whether or not the manager is active; mGetAllGeofencesDisposable holds the current
     * prepareGeofenceList() query.
     */
    private val mCompositeDisposable: CompositeDisposable = CompositeDisposable()
    private val mGetAllGeofencesDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * mAllPulsateGeofenceList holds every stored geofence and mPulsateGeofenceList the list
     * returned by getNearestPulsateGeofenceList(). Both are replaced together in
     * createGeofenceLists() and are locked on themselves, the full list before the nearest list.
     */
    val mAllPulsateGeofenceList: MutableList<PulsateGeofence> = ArrayList()
    val mPulsateGeofenceList: MutableList<PulsateGeofence> = ArrayList()

    private var mGeofenceListener: IPulsateGeofenceListener? = null
    /**
     * mStartLocationUpdatesInterval is the 60-second retry that runs while the manager is
     * inactive.
     */
    private var mStartLocationUpdatesInterval: Disposable? = null
    private var mLastLocationInterval: Disposable? = null

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others. The var is
     * replaced by start() after stop() has cancelled it.
     */
    private var mScope: CoroutineScope = CoroutineScope(SupervisorJob().plus(Dispatchers.IO))
    private val mHandler = PulsateGeofenceManagerSpecialInlinedCoroutineExceptionHandlerClosure(CoroutineExceptionHandler.Key)

    init {
        log("PulsateGeofenceManager - init")
    }

    /**
     * Read by lastManagerLocation as the last fallback of getLastLocation().
     */
    internal var mLastKnownLocation: Location? = null

    internal val mGeofencingClient: GeofencingClient =
        LocationServices.getGeofencingClient(mApplication)
    /**
     * Kept nullable. lastFusedLocation reports an error when it is null, while logCurrentState()
     * and startBalancedLocationUpdates() use !! on it.
     */
    private val mFusedLocationClient: FusedLocationProviderClient? =
        LocationServices.getFusedLocationProviderClient(mApplication)

    /**
     * Cached by getGeofencePendingIntent(), so adding and removing geofences use the same
     * PendingIntent.
     */
    private var mGeofencePendingIntent: PendingIntent? = null

    /**
     * Replaced on each startBalancedLocationUpdates() call and cleared by stop().
     */
    private var mLocationCallback: LocationCallback? = null

    /**
     * A launch on a cancelled scope never runs its block, so the scope is rebuilt first whenever
     * stop() has cancelled it. Calling start() on an active manager only logs.
     */
    fun start() {
        log("PulsateGeofenceManager - start")
        if (!mScope.isActive)
            mScope = CoroutineScope(SupervisorJob().plus(Dispatchers.IO))
        mScope.launch(mHandler) {
            // mIsManagerActive is checked and set under a lock, so two start() calls close
            // together cannot both pass this check.
            synchronized(this@PulsateGeofenceManager) {
                if (!mIsManagerActive) {
                    mIsManagerActive = true
                    updateGeofences()
                } else
                    log("PulsateGeofenceManager - mIsManagerActive")
            }
        }
    }


    /**
     * Runs on mScope and cancels that scope as its last step. After it finishes, work launched on
     * mScope, including updateGeofences() and handleLocationUpdate(), does nothing until start()
     * replaces the scope. If the scope is already cancelled when stop() is called, this block
     * never runs.
     */
    fun stop() {

        mScope.launch(mHandler) {

            log("PulsateGeofenceManager - stop")

            mCompositeDisposable.clear()

            if (mIsManagerActive) {

                mIsManagerActive = false

                PulsateDebugLogger.showLog(
                    PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                    PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
                    "stopGeofencing"
                )

                // Removes every geofence added with the cached PendingIntent.
                // getGeofencePendingIntent() creates it first if needed, and getBroadcast without
                // FLAG_NO_CREATE returns an intent, so the !! holds.
                mGeofencingClient.removeGeofences(getGeofencePendingIntent()!!)
                    .addOnFailureListener {

                        PulsateDebugLogger.showLog(
                            PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                            PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
                            "removeGeofences - Error on removing geofences"
                        )
                    }.addOnCanceledListener {

                        PulsateDebugLogger.showLog(
                            PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                            PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
                            "removeGeofences - Error on removing geofences"
                        )

                    }.addOnSuccessListener(PulsateGeofenceManagerStopClosure1x3)

                // Cancels a pending geofence-list load and the retry timer, and unregisters the
                // location callback so balanced updates stop reaching handleLocationUpdate().
                mGetAllGeofencesDisposable.clear()
                mStartLocationUpdatesInterval?.dispose()
                mLastLocationInterval?.dispose()
                mLocationCallback?.let { mFusedLocationClient?.removeLocationUpdates(it) }
                mLocationCallback = null
            }

            // Because stop() is also called from inside updateGeofences() when a flag is off, this
            // ends the scope that launched that call too.
            mScope.cancel()
        }
    }

    fun setGeofenceListener(listener: IPulsateGeofenceListener?) {
        log("PulsateGeofenceManager - setGeofenceListener(listener = $listener)")
        mGeofenceListener = listener
    }

    /**
     * The listener gets the raw event before any per-geofence work. Then, for each triggering
     * geofence, the triggering location goes to handleLocationUpdate() as a live fix and a send
     * job is started, so an event with three geofences makes three calls of each.
     */
    fun handleGeofencingEvent(geofencingEvent: GeofencingEvent) {
        log("PulsateGeofenceManager - handleGeofencingEvent(geofencingEvent = $geofencingEvent)")

        mGeofenceListener?.onTrigger(geofencingEvent)

        val triggeringGeofenceList = geofencingEvent.triggeringGeofences

        triggeringGeofenceList?.forEach {

            val guid = it.requestId
            val transition = geofencingEvent.geofenceTransition
            val latLngTriggered = geofencingEvent.triggeringLocation

            handleLocationUpdate(latLngTriggered, false)


            // The request id must hold at least two dot-separated parts. For example, "x.y.z"
            // gives "x" and "y" and drops the third part, while an id with no dot makes strings[1]
            // throw.
            val strings = guid.split(".")

            // A missing triggering location is sent as 0.0, 0.0. The timestamp is the time this
            // event is handled, read from System.currentTimeMillis().
            PulsateSendGeofence(
                mApplication,
                "",
                strings[0],
                strings[1],
                transition,
                System.currentTimeMillis(),
                latLngTriggered?.latitude ?: 0.0,
                latLngTriggered?.longitude ?: 0.0,
                PulsateConstants.SendDataMethod.DIRECT
            ).tryAgain()

        }
    }

    /**
     * Success is handled by the closure given the emitter. A missing permission, a null client, a
     * failed task or a cancelled task each end the stream with an error. tryOnError drops that
     * error instead of sending it to the global RxJava handler when the subscriber has already
     * disposed.
     */
    @get:SuppressLint("MissingPermission")
    private val lastFusedLocation: Observable<Location>
        get() = Observable.create { emitter: ObservableEmitter<Location> ->

            if (mFusedLocationClient != null) {

                if (!PulsateDeviceUtils.isLocationPermissionGranted()) {
                    emitter.tryOnError(Throwable("Location Permission not granted"))
                    return@create
                }

                mFusedLocationClient.lastLocation.addOnFailureListener { t ->

                    emitter.tryOnError(t)
                }.addOnCanceledListener {

                    emitter.tryOnError(Throwable("mFusedLocationClient.getLastLocation() onCancel() callback!"))
                }.addOnSuccessListener(PulsateGeofenceManagerLastFusedLocationClosure1x3(emitter))

            } else {

                emitter.tryOnError(Throwable("mFusedLocationClient is null"))
            }

        }

    /**
     * The stored last location is queried only when this Observable is subscribed, and the closure
     * given the emitter decides what is emitted.
     */
    private val lastDatabaseLocation: Observable<Location>
        get() = Observable.create { emitter: ObservableEmitter<Location> ->

            mPulsateDataManager.getLastLocation().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(PulsateGeofenceManagerLastDatabaseLocationClosure1x1(emitter))
        }

    /**
     * Reads mLastKnownLocation at subscription time, not when the property is read, and completes
     * empty when it is null.
     */
    private val lastManagerLocation: Observable<Location>
        get() = Observable.create { emitter: ObservableEmitter<Location> ->

            if (mLastKnownLocation != null) {
                emitter.onNext(mLastKnownLocation!!)
            }
            emitter.onComplete()

        }

    // Fused provider first, then the stored location, then the in-memory one;
    // a Location with provider "null" is emitted when none of them yields a value.
    fun getLastLocation(): Single<Location> {

        // concat subscribes each source only after the previous one completes, and first() takes
        // the first item and disposes the rest. An error from any source ends the Single with that
        // error without trying later sources. For example, a missing permission makes
        // lastFusedLocation fail, so callers get onError instead of the stored location. Results
        // arrive on the main thread.
        return Observable.concat(
            lastFusedLocation,
            lastDatabaseLocation,
            lastManagerLocation
        ).first(Location("null")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * While inactive, it starts one 60-second interval whose ticks call back into this method on
     * the main thread. "isDisposed != false" is true both for a null field and for a disposed
     * interval, so a live interval is never duplicated. Once active, it cancels that retry,
     * replays the last known location as a cached fix and requests balanced updates.
     */
    @SuppressLint("MissingPermission")
    private fun startLocationUpdates() {
        log("PulsateGeofenceManager - startLocationUpdates()")

        if (!mIsManagerActive) {

            log("PulsateGeofenceManager - startLocationUpdates() - Start Geofence Wifi Location Updates Failed - Manager is not active")

            if (mStartLocationUpdatesInterval?.isDisposed != false) {

                mStartLocationUpdatesInterval =

                    Observable.interval(60, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {


                            startLocationUpdates()

                        }
            }


        } else {
            mStartLocationUpdatesInterval?.dispose()

            checkLastLocation()
            startBalancedLocationUpdates()
        }
    }

    /**
     * A provider of "null" marks the default from getLastLocation(), meaning no source had a
     * location. Only a real location is forwarded, with isFromCache set to true.
     */
    private fun checkLastLocation() {
        getLastLocation().subscribe(object : SingleObserver<Location> {
            override fun onSuccess(location: Location) {

                if (location.provider != "null") {
                    logLocation("PulsateGeofenceManager - checkLastLocation() - lastLocation - $location")

                    handleLocationUpdate(location, true)

                } else {
                    logLocation("PulsateGeofenceManager - checkLastLocation() - lastLocation - location returned is null - ERROR")
                }
            }

            override fun onError(e: Throwable) {

                logLocation("PulsateGeofenceManager - checkLastLocation() - lastLocation - Failed - ERROR")
                logLocation("PulsateGeofenceManager - checkLastLocation() - lastLocation - Failed - Exception - ${e.message}")

            }

            override fun onSubscribe(d: Disposable) {
            }
        })
    }


    /**
     * Balanced power accuracy with a 1000 m smallest displacement means a new fix less than 1000 m
     * from the last delivered one is not reported. Callbacks run on the main looper.
     */
    @SuppressLint("MissingPermission")
    private fun startBalancedLocationUpdates() {

        val locationRequest =
            LocationRequest.create().setSmallestDisplacement(1000f)
                .setPriority(com.google.android.gms.location.LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)

        // The callback is kept in mLocationCallback, so stop() can remove these updates.
        mLocationCallback?.let { mFusedLocationClient!!.removeLocationUpdates(it) }
        mLocationCallback = object :
            LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                super.onLocationResult(locationResult)

                logLocation("PulsateGeofenceManager - startBalancedLocationUpdates() - onLocationResult()")

                val location = locationResult.lastLocation

                // isFromCache is false here because this is a live fix from the provider.
                handleLocationUpdate(location, false)

            }
        }
        mFusedLocationClient!!.requestLocationUpdates(locationRequest, mLocationCallback!!, Looper.getMainLooper())
    }


    /**
     * Logs, then hands the fix and the cache flag to a coroutine on mScope. Nothing runs when
     * stop() has cancelled the scope.
     */
    private fun handleLocationUpdate(locationUpdate: Location?, isFromCache: Boolean) {

        logLocation("PulsateGeofenceManager - handleLocationUpdate(locationUpdate = $locationUpdate, isFromCache = $isFromCache)")

        mScope.launch(
            mHandler,
            block = PulsateGeofenceManagerHandleLocationUpdateClosure(locationUpdate, this, isFromCache)
        )
    }

    internal fun logLocation(text: String) {

        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_LOCATION_UPDATE,
            PulsateLogTag.PULSATE_LOCATION_UPDATE,
            text
        )

    }

    /**
     * Logs distanceTo() in metres only when both locations are present; type labels which
     * comparison the line belongs to.
     */
    internal fun logDistance(lastKnownLocation: Location?, locationUpdate: Location?, type: String) {
        if (lastKnownLocation != null && locationUpdate != null) {
            log(
                "PulsateGeofenceManager - handleLocationUpdate() - DISTANCE " +
                        type + " - distance = ${lastKnownLocation.distanceTo(locationUpdate)}"
            )
        }
    }


    /**
     * Each emitted PulsateGetData has its geofences stored through insertGeofences(). Errors are
     * reported to pulsateNewRelicManager() and are not retried. The subscription sits in
     * mCompositeDisposable, so stop() cancels it. No scheduler is set here, so the work runs on
     * whatever the data manager's Observable uses.
     */
    internal fun startGetDataRequest(location: Location) {
        log("PulsateGeofenceManager - startGetDataRequest(location = $location)")


        mPulsateDataManager.getData(location)
            .subscribe(object : Observer<PulsateGetData> {
                override fun onNext(pulsateGetData: PulsateGetData) {

                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                        PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
                        "startGetDataRequest - New Geofences and Polygons received"
                    )

                    mPulsateDataManager.insertGeofences(pulsateGetData.geofences)
                        .subscribe(PulsateGeofenceManagerStartGetDataRequestOnNextClosure1x1(this@PulsateGeofenceManager))

                }

                override fun onComplete() {

                }

                override fun onError(e: Throwable) {

                    PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)

                }

                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

            })

    }

    /**
     * A null location returns without touching the lists. Clearing mGetAllGeofencesDisposable
     * first disposes any earlier load still in progress, so only the newest location's list is
     * applied.
     */
    internal fun prepareGeofenceList(location: Location?) {
        log("PulsateGeofenceManager - prepareGeofenceList(location = $location)")

        if (location == null)
            return

        mGetAllGeofencesDisposable.clear()

        mPulsateDataManager.getGeofenceList().subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(object : SingleObserver<List<PulsateGeofenceDBO>> {

                @SuppressLint("MissingPermission")
                override fun onSuccess(pulsateGeofenceDBOS: List<PulsateGeofenceDBO>) {
                    log("PulsateGeofenceManager - prepareGeofenceList() - mPulsateDataManager.geofenceList - pulsateGeofenceDBOS.size = ${pulsateGeofenceDBOS.size}")

                    // The in-memory lists are rebuilt before the permission check, so they are
                    // updated even when registration is skipped for a missing permission.
                    val geofenceList = createGeofenceLists(location, pulsateGeofenceDBOS)

                    if (!PulsateDeviceUtils.isLocationPermissionGranted())
                        return

                    val geofencingClient = mGeofencingClient

                    val intent = getGeofencePendingIntent()

                    // Old geofences are removed first and the new list goes only to the success
                    // callback. A failed or cancelled removal only logs, and the new list is not
                    // passed on.
                    geofencingClient.removeGeofences(intent!!)
                        .addOnFailureListener {
                            log("PulsateGeofenceManager - prepareGeofenceList() - mGeofencingClient.removeGeofences - Error on removing geofences")
                        }
                        .addOnCanceledListener {
                            log("PulsateGeofenceManager - prepareGeofenceList() - mGeofencingClient.removeGeofences - Error on removing geofences")
                        }
                        .addOnSuccessListener(
                            PulsateGeofenceManagerPrepareGeofenceListOnSuccessClosure1x3(
                                this@PulsateGeofenceManager,
                                geofenceList
                            )
                        )

                    // END is logged as soon as removal is requested, before its listeners run.
                    log("PulsateGeofenceManager - prepareGeofenceList() -  END")

                }

                override fun onError(e: Throwable) {

                    PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)

                }

                override fun onSubscribe(d: Disposable) {

                    mGetAllGeofencesDisposable.add(d)
                }

            })

    }

    /**
     * Converts every stored row, replaces the full list, takes the nearest entries for the
     * location and returns them as Play Services Geofence objects. The returned list holds only
     * the entries of mPulsateGeofenceList.
     */
    fun createGeofenceLists(
        location: Location?, pulsateGeofenceDBOS: List<PulsateGeofenceDBO>
    ): List<Geofence> {
        log("PulsateGeofenceManager - createGeofenceLists(location = $location, pulsateGeofenceDBOS = $pulsateGeofenceDBOS)")


        val pulsateGeofenceList = ArrayList<PulsateGeofence>()

        for (pulsateGeofence in pulsateGeofenceDBOS) {

            val (id, latitude, longitude, name, enterResponse, guid) = pulsateGeofence

            pulsateGeofenceList.add(
                PulsateGeofence(
                    id,
                    guid,
                    name,
                    enterResponse,
                    latitude.toDouble(),
                    longitude.toDouble(),
                    0.0
                )
            )
        }

        // Locks are taken full list first, then nearest list, so other code that locks both must
        // use the same order to avoid deadlock. Returning from inside both blocks releases them
        // only after the Geofence list is built.
        synchronized(mAllPulsateGeofenceList) {
            mAllPulsateGeofenceList.clear()
            mAllPulsateGeofenceList.addAll(pulsateGeofenceList)
            log("PulsateGeofenceManager - createGeofenceLists() - mAllPulsateGeofenceList.size = ${mAllPulsateGeofenceList.size}")

            synchronized(mPulsateGeofenceList) {

                mPulsateGeofenceList.clear()
                mPulsateGeofenceList.addAll(
                    PulsateGeofence.getNearestPulsateGeofenceList(
                        location, pulsateGeofenceList
                    )
                )
                log("PulsateGeofenceManager - createGeofenceLists() - mPulsateGeofenceList.size = ${mPulsateGeofenceList.size}")

                return ArrayList<Geofence>().apply {

                    for (geofence in mPulsateGeofenceList) {
                        add(geofence.toGeofence())
                    }
                }
            }
        }
    }

    /**
     * INITIAL_TRIGGER_ENTER makes Play Services fire an enter transition right away for any
     * geofence the device is already inside when it is added.
     */
    internal fun getGeofencingRequest(geofenceList: List<Geofence>): GeofencingRequest {
        val builder = GeofencingRequest.Builder()
        return builder.apply {
            setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
            addGeofences(geofenceList)
        }.build()
    }

    /**
     * The first call builds and caches the PendingIntent, and later calls return the same object.
     * Android 12 and later require a mutability flag, and FLAG_MUTABLE lets Play Services add
     * event data to the intent. FLAG_UPDATE_CURRENT replaces the extras of an existing matching
     * PendingIntent with request code 0.
     */
    internal fun getGeofencePendingIntent(): PendingIntent? {

        mGeofencePendingIntent?.let { geofencePendingIntent ->
            return geofencePendingIntent
        }

        val pendingIntentFlags: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }

        val intent = Intent(mApplication, PulsateGeofenceTransitionsReceiver::class.java)

        intent.putExtra("GEOFENCE_TYPE", "GEOFENCE")

        val pendingIntent =
            PendingIntent.getBroadcast(
                mApplication,
                0,
                intent,
                pendingIntentFlags
            )

        mGeofencePendingIntent = pendingIntent

        return pendingIntent
    }

    /**
     * guid must be non-null, since the !! throws otherwise.
     */
    fun insertActiveGeofence(guid: String?, transition: Int) {
        log("PulsateGeofenceManager - insertActiveGeofence(guid = $guid, transition = $transition)")
        mPulsateDataManager.insertActiveGeofence(guid!!, transition)
    }

    /**
     * Manager messages go to the geofence-manager debug channel, while logLocation() sends
     * location-fix messages to the location-update channel.
     */
    internal fun log(text: String) {

        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
            PulsateLogTag.PULSATE_GEOFENCE_MANAGER,
            text
        )

    }
}
