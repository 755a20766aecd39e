package com.obvora.internal.features.debug.ui.location.beacon

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.room.logs.models.PulsateBeaconLogDBO
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import org.altbeacon.beacon.Beacon

/**
 * ViewModel for Beacon Logs
 */
internal class PulsateDebugBeaconViewModel : ViewModel() {

    /**
     * Subject that emits an event when search is clicked
     */
    private val mOnSearchClickSubject = PublishSubject.create<String>()

    /**
     * Expose searches to our subscribers
     */
    val onSearchClickSubject: Observable<String>
        get() = mOnSearchClickSubject.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

    /**
     * Subject that emits an event when share is clicked
     */
    private val mOnShareClickSubject = PublishSubject.create<Boolean>()

    /**
     * Expose share events to our subscribers
     */
    val onShareClickSubject: Observable<Boolean>
        get() = mOnShareClickSubject.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

    /**
     * Subject that emits an event when delete is clicked
     */
    private val mOnDeleteClickSubject = PublishSubject.create<Boolean>()

    /**
     * Expose delete events to our subscribers
     */
    val onDeleteClickSubject: Observable<Boolean>
        get() = mOnDeleteClickSubject.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

    /**
     * Subject that emits an event when the FAB is clicked
     */
    private val mOnFabClickSubject = PublishSubject.create<Boolean>()

    /**
     * Expose fab click events to our subscribers
     */
    val onFabClickSubject: Observable<Boolean>
        get() = mOnFabClickSubject.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

    /**
     * Subject that emits an event when the events visibility is set
     */
    private val mEventsVisibilitySubject = PublishSubject.create<Boolean>()

    /**
     * Expose events visibility changes to our subscribers
     */
    val eventsVisibilitySubject: Observable<Boolean>
        get() = mEventsVisibilitySubject.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

    /**
     * Event to show all the beacons
     */
    private val mBeaconsLiveData = MutableLiveData<List<Beacon>>()

    /**
     * Gets the AllBeacons LiveData
     *
     * @return AllBeacons LiveData
     */
    val beaconsLiveData: LiveData<List<Beacon>>
        get() = mBeaconsLiveData

    /**
     * Event to hold the pulsate logs
     */
    private val mPulsateBeaconLogsLiveData = MutableLiveData<List<PulsateBeaconLogDBO>>()

    /**
     * Gets notified with the log to show results in logs mode
     *
     * @return pulsate beacon log live data
     */
    val allPulsateBeaconLogsLiveData: LiveData<List<PulsateBeaconLogDBO>>
        get() = mPulsateBeaconLogsLiveData

    /**
     * [CompositeDisposable] to manage [Disposable]
     */
    private val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Clears all the logs
     */
    fun deleteAllLogs() {
        PulsateProvider.getDI().dataManager().deletePulsateBeaconLogs()
    }

    /**
     * Builds [Beacon]s from all known Pulsate beacons, skipping invalid ones
     */
    fun getAllBeacons(): Unit? {
       // The list comes from the debug manager synchronously on the calling thread; this method
       // does no scheduling of its own.
       val allBeacons =  PulsateProvider.getDI().pulsateDebugManager().getAllBeacons()


        val beaconList = mutableListOf<Beacon>()


        // Each beacon is built on its own, so one bad uuid, major or minor drops only that entry
        // and never aborts the whole list.
        for (pulsateBecaon in allBeacons){
           try {
               val beacon = Beacon.Builder()
                       .setId1(pulsateBecaon.uuid)
                       .setId2(pulsateBecaon.major)
                       .setId3(pulsateBecaon.minor)
                       .build()
                beaconList.add(beacon)
            }
            catch (err: IllegalArgumentException){
                PulsateProvider.getDI().pulsateNewRelicManager().caughtException(err)
            }
        }

        // Uses value rather than postValue, so this must run on the main thread or LiveData
        // throws.
        mBeaconsLiveData.value = beaconList

        // Always returns Unit; the nullable return type never yields null here.
        return Unit
    }

    /**
     * Gets all PulsateBeaconLogs
     */
    fun getAllPulsateBeaconLogs(): Unit? {
        // The subscription is added to the composite in onSubscribe so onCleared can cancel a
        // pending query after the screen is gone.
        PulsateProvider.getDI().dataManager().getAllPulsateBeaconLogs().subscribe(object : SingleObserver<List<PulsateBeaconLogDBO>> {

            override fun onSubscribe(d: Disposable) {
                mCompositeDisposable.add(d)
            }

            override fun onSuccess(pulsateBeaconLogDBOS: List<PulsateBeaconLogDBO>) {
                // Setting value directly assumes the Single delivers on the main thread; a copy is
                // handed out so the adapter can sort it in place.
                mPulsateBeaconLogsLiveData.value = pulsateBeaconLogDBOS.toMutableList()
            }

            // Errors are only reported, leaving the previous list on screen unchanged.
            override fun onError(e: Throwable) {
                PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
            }
        })
        return Unit
    }

    /**
     * Gets all PulsateBeaconLogs that have an error
     */
    fun getAllPulsateBeaconLogsWithError(): Unit? {
        // Only logs whose status equals this exact string are returned, so it must match the
        // status text used when logs are written.
        PulsateProvider.getDI().dataManager().getPulsateBeaconLogWithStatus("BEACON EVENT FAIL").subscribe(object : SingleObserver<List<PulsateBeaconLogDBO>> {

            override fun onSubscribe(d: Disposable) {
                mCompositeDisposable.add(d)
            }

            override fun onSuccess(pulsateBeaconLogDBOS: List<PulsateBeaconLogDBO>) {
                mPulsateBeaconLogsLiveData.value = pulsateBeaconLogDBOS.toMutableList()
            }

            override fun onError(e: Throwable) {
                PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
            }
        })
        return Unit
    }

    /**
     * Gets the PulsateBeaconLogs that match the search text
     */
    fun getPulsateBeaconLogsWithSearch(search: String) {
        // The text is wrapped in percent signs for a SQL LIKE match anywhere in the field; an
        // empty search becomes "%%" and matches every log.
        PulsateProvider.getDI().dataManager().getPulsateBeaconLogsWithSearch("%$search%").subscribe(object : SingleObserver<List<PulsateBeaconLogDBO>> {

            override fun onSubscribe(d: Disposable) {
                mCompositeDisposable.add(d)
            }

            override fun onSuccess(pulsateBeaconLogDBOS: List<PulsateBeaconLogDBO>) {
                // All three queries write to the same LiveData, so whichever completes last wins
                // if several are in flight.
                mPulsateBeaconLogsLiveData.value = pulsateBeaconLogDBOS.toMutableList()
            }

            override fun onError(e: Throwable) {
                PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
            }
        })
    }

    /**
     * dispose, not clear, is used because the ViewModel is finished; any later add to the
     * composite is disposed at once.
     */
    override fun onCleared() {
        super.onCleared()

        // Dispose any disposables
        mCompositeDisposable.dispose()
    }

    /**
     * Handles search clicks
     *
     * @param search search text
     */
    fun onSearchClick(search: String) {
        // A PublishSubject keeps no history, so a click made before the view subscribes is lost.
        mOnSearchClickSubject.onNext(search)
    }

    /**
     * Handles the share event
     */
    fun onShareClick() {
        mOnShareClickSubject.onNext(true)
    }

    /**
     * Handles the delete clicks
     */
    fun onDeleteClick() {
        mOnDeleteClickSubject.onNext(true)
    }

    /**
     * Handles fab clicks
     */
    fun onFabClick() {
        mOnFabClickSubject.onNext(true)
    }

    /**
     * Sets visibility of events
     */
    fun setEventsVisibility(show: Boolean) {
        // Emits both true and false, unlike the click subjects that only ever send true.
        mEventsVisibilitySubject.onNext(show)
    }
}
