/*
 * Receives the debug screen's UI actions as events pushed into three PublishSubjects, and holds a
 * LiveData list of geofences. On construction it loads the list once, according to mListFilter,
 * and then clears its disposables. A PublishSubject delivers only to subscribers it has at the
 * moment of emission, so events sent when none is subscribed are lost.
 */
package com.obvora.internal.features.debug.ui.logs

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.model.location.PulsateFence
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.PublishSubject

internal class PulsateDebugLogsViewModel() : ViewModel() {

    private val mOnSearchClickSubject: PublishSubject<String> = PublishSubject.create<String>()
    private val mOnShareClickSubject: PublishSubject<Boolean> = PublishSubject.create<Boolean>()
    private val mOnDeleteClickSubject: PublishSubject<Boolean> = PublishSubject.create<Boolean>()
    private val mPulsateFencesLiveData: MutableLiveData<List<PulsateFence?>?> =
        MutableLiveData<List<PulsateFence?>?>()
    private val mCompositeDisposable = CompositeDisposable()
    /**
     * Chooses the list source in getPulsateFences. Values 0 and 1 take the debug manager's active
     * geofences, and 2 or anything else gives an empty list. It starts at 0.
     */
    private var mListFilter = 0

    init {
        // setValue must run on the main thread, which holds when the activity creates this view
        // model in onCreate.
        mPulsateFencesLiveData.setValue(getPulsateFences())
        subscribeToPulsateGeofenceLogsDatabase()
    }

    private fun getPulsateFences(): List<PulsateFence?>? {
        val list = ArrayList<PulsateFence?>()
        when (mListFilter) {
            0 -> {
                list.addAll(PulsateProvider.getDI().pulsateDebugManager().getActiveGeofences()!!)
                list.addAll(ArrayList<PulsateFence>())
            }
            1 -> list.addAll(PulsateProvider.getDI().pulsateDebugManager().getActiveGeofences()!!)
            2 -> list.addAll(ArrayList<PulsateFence>())
            else -> list.addAll(ArrayList<PulsateFence>())
        }
        return list
    }

    private fun subscribeToPulsateGeofenceLogsDatabase() {
        mCompositeDisposable.clear()
    }

    override fun onCleared() {
        super.onCleared()
        mCompositeDisposable.clear()
    }

    fun onSearchClick(search: String) {
        mOnSearchClickSubject.onNext(search)
    }

    fun onShareClick() {
        // The value true carries no data and only marks that the event happened.
        mOnShareClickSubject.onNext(true)
    }

    fun onDeleteClick() {
        mOnDeleteClickSubject.onNext(true)
    }
}
