/*
 * Holds the debug map screen's state in LiveData: the geofence list, the device's last known
 * location and the stored location history. The fence list is loaded at construction with filter 0
 * and reloaded by setListFilter or refreshAllData. Location is polled every ten seconds once
 * getLastKnownLocationUpdates is called, and history is loaded on each getPulsateLocationHistory
 * call and read through getLocationHistory. Failures from the location lookup, the polling stream
 * and the history query are all passed to caughtException, and onCleared stops the polling.
 */
package com.obvora.internal.features.debug.ui.location.geofence.map

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvora.external.pulsate.listener.IPulsateValueListener
import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.model.location.PulsateFence
import com.obvora.internal.data.room.location.models.PulsateLocationHistoryDBO
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.schedulers.Schedulers

internal class PulsateDebugMapViewModel : ViewModel() {

    private val mPulsateFencesLiveData: MutableLiveData<List<PulsateFence>> = MutableLiveData()
    private val mLocationLiveData: MutableLiveData<Location> = MutableLiveData()
    private val mPulsateLocationHistoryLiveData: MutableLiveData<List<PulsateLocationHistoryDBO>> = MutableLiveData()

    private val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Handle to the current polling stream, kept so that a repeated getLastKnownLocationUpdates
     * call stops the old timer before starting another.
     */
    private var mLocationDisposable: Disposable? = null

    /**
     * Selects which fences getPulsateFences loads; it starts at 0, so the first load lists all
     * geofences.
     */
    private var mListFilter: Int = 0

    init {
        // Runs at construction, so observers of getPulsateFencesLiveData get a list right away,
        // built with the default filter.
        mPulsateFencesLiveData.value = getPulsateFences()
    }

    // Filter 0 lists all geofences, 1 only the active ones; any other filter yields an empty list
    private fun getPulsateFences(): List<PulsateFence> {
        val activeGeofences : MutableList<PulsateFence> = mutableListOf()
        when(mListFilter) {
            0 -> activeGeofences.addAll(PulsateProvider.getDI().pulsateDebugManager().getAllGeofences())
            1 -> activeGeofences.addAll(PulsateProvider.getDI().pulsateDebugManager().getActiveGeofences())
            2 -> activeGeofences.addAll(arrayListOf())
            else -> activeGeofences.addAll(arrayListOf())
        }
        return activeGeofences
    }

    fun getPulsateFencesLiveData(): LiveData<List<PulsateFence>> = mPulsateFencesLiveData

    fun getLastKnownLocationUpdates(): LiveData<Location> {
        if (mLocationDisposable != null) {
            mLocationDisposable?.dispose()
        }
        // Observable.interval waits one full period before its first tick, so the first location
        // arrives about ten seconds after the call and then every ten seconds.
        Observable
            .interval(10, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    // Stored both here and in the composite, so either a later call to this method
                    // or onCleared can stop the timer.
                    mLocationDisposable = d
                    mCompositeDisposable.add(d)
                }

                override fun onNext(aLong: Long) {
                    PulsateProvider.getDI().pulsateManager().getLastKnownLocation(object : IPulsateValueListener<Location> {
                        override fun onSuccess(value: Location) {
                            mLocationLiveData.value = value
                        }

                        override fun onError(exception: Throwable) {
                            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(exception)
                        }
                    })
                }

                override fun onError(e: Throwable) {
                    PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
                }

                override fun onComplete() {}
            })
        // The same LiveData is returned each time, so observers added earlier keep receiving
        // values from the new timer.
        return mLocationLiveData
    }

    fun setListFilter(filter: Int) {
        // Setting the filter reloads the list at once; for example, filter 1 replaces the shown
        // list with only the active geofences.
        mListFilter = filter
        mPulsateFencesLiveData.value = getPulsateFences()
    }

    fun getLocationHistory(): LiveData<List<PulsateLocationHistoryDBO>> = mPulsateLocationHistoryLiveData

    fun getPulsateLocationHistory() {
        // Results land in the LiveData returned by getLocationHistory, so callers observe that,
        // since this method returns nothing.
        PulsateProvider.getDI().dataManager().getLocationHistory()
            .subscribe(object : SingleObserver<List<PulsateLocationHistoryDBO>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onSuccess(locationHistory: List<PulsateLocationHistoryDBO>) {
                    mPulsateLocationHistoryLiveData.value = locationHistory
                }

                override fun onError(e: Throwable) {
                    PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
                }
            })
    }

    override fun onCleared() {
        super.onCleared()
        // clear disposes every subscription added to the composite, including the polling timer,
        // and leaves the composite usable afterwards.
        mCompositeDisposable.clear()
        mLocationDisposable?.dispose()
    }

    fun refreshAllData() {
        // Reloads using the filter last set; unlike setListFilter, it leaves the filter unchanged.
        mPulsateFencesLiveData.value = getPulsateFences()
    }
}
