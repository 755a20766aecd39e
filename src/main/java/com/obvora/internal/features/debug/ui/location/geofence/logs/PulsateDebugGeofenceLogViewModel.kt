/*
 * Loads geofence log records from the data manager and publishes each result to a single shared
 * LiveData that observers read through allPulsateGeofenceLogsLiveData. The three load methods (all
 * logs, failed-status logs, search) each subscribe to a Single and, on success, overwrite the same
 * value, so the list holds whichever query finished last. On error the Throwable is passed to
 * caughtException and the previous list value stays in place.
 */
package com.obvora.internal.features.debug.ui.location.geofence.logs

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable

class PulsateDebugGeofenceLogViewModel : ViewModel() {

    //logs live data
    private val mPulsateGeofenceLogsLiveData = MutableLiveData<List<PulsateGeofenceLogDBO>>()
    /**
     * Read-only view of the mutable LiveData, so only this class can post new lists.
     */
    val allPulsateGeofenceLogsLiveData: LiveData<List<PulsateGeofenceLogDBO>>
        get() = mPulsateGeofenceLogsLiveData

    /**
     * delete all geofence logs
     */
    fun deleteAllLogs() {
        // The LiveData is not changed here, so observers keep the old entries until one of the
        // load methods runs again.
        PulsateProvider.getDI().dataManager().deletePulsateGeofenceLogs()

    }


    /**
     * load all geofence logs
     */
    fun getAllPulsateGeofenceLogs() {
        PulsateProvider.getDI().dataManager().getAllPulsateGeofenceLogs().subscribe(object : SingleObserver<List<PulsateGeofenceLogDBO>> {
            override fun onSubscribe(d: Disposable) {}
            override fun onSuccess(logs: List<PulsateGeofenceLogDBO>) {
                mPulsateGeofenceLogsLiveData.value = logs
            }

            override fun onError(e: Throwable) {
                PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
            }
        })
    }

    /**
     * load geofence logs with failed status
     */
    fun getAllPulsateGeofenceLogsWithError() {
        // Passes the fixed status text that marks failed geofence events, so only logs stored with
        // that status are requested.
        PulsateProvider.getDI().dataManager().getPulsateGeofenceLogWithStatus("GEOFENCE EVENT FAIL").subscribe(object : SingleObserver<List<PulsateGeofenceLogDBO>> {
            override fun onSubscribe(d: Disposable) {}
            override fun onSuccess(logs: List<PulsateGeofenceLogDBO>) {
                mPulsateGeofenceLogsLiveData.value = logs
            }

            override fun onError(e: Throwable) {
                PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
            }
        })
    }

    /**
     * @param search
     * search for geofence log
     */
    fun getPulsateGeofenceLogsWithSearch(search: String?) {
        // Wraps the term in % wildcards to build a LIKE-style contains pattern, e.g. "home"
        // becomes "%home%". Kotlin string templates turn a null search into "%null%".
        PulsateProvider.getDI().dataManager().getPulsateGeofenceLogsWithSearch("%$search%").subscribe(object : SingleObserver<List<PulsateGeofenceLogDBO>> {
            override fun onSubscribe(d: Disposable) {}
            override fun onSuccess(location: List<PulsateGeofenceLogDBO>) {
                mPulsateGeofenceLogsLiveData.value = location
            }

            override fun onError(e: Throwable) {
                PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
            }
        })
    }
}
