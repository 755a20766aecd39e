/*
 * Relays screen events as Rx streams: callers push values through the on…Click methods and
 * setMapVisibility, and subscribers read the matching Observable properties. Each backing
 * PublishSubject delivers only values emitted after a subscriber attaches and keeps no history.
 * Every property read builds a fresh chain that delivers items on the Android main thread, so
 * subscribers can touch views directly. Since the view model survives configuration changes, the
 * subjects persist across activity recreation while subscribers come and go.
 */
package com.obvora.internal.features.debug.ui.location.geofence

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject

internal class PulsateDebugGeofenceViewModel : ViewModel() {

    private val mOnSearchClickSubject = PublishSubject.create<String>()
    private val mOnShareClickSubject = PublishSubject.create<Boolean>()
    private val mOnDeleteClickSubject = PublishSubject.create<Boolean>()
    private val mOnFabClickSubject = PublishSubject.create<Boolean>()
    private val mMapVisibilitySubject = PublishSubject.create<Boolean>()

    /**
     * The chain is rebuilt on each access; observeOn moves delivery to the main thread whatever
     * thread calls onSearchClick.
     */
    val onSearchClickSubject: Observable<String>
        get() =
            mOnSearchClickSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

    val onShareClickSubject: Observable<Boolean>
        get() =
            mOnShareClickSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

    val onDeleteClickSubject: Observable<Boolean>
        get() =
            mOnDeleteClickSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

    val onFabClickSubject: Observable<Boolean>
        get() =
            mOnFabClickSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

    val mapVisibilitySubject: Observable<Boolean>
        get() =
            mMapVisibilitySubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

    fun setMapVisibility(visible: Boolean) {
        // Reaches only current subscribers; if none is attached, for example while the activity is
        // paused, the value is dropped.
        mMapVisibilitySubject.onNext(visible)
    }

    fun onSearchClick(searchQuery: String) {
        mOnSearchClickSubject.onNext(searchQuery)
    }

    fun onShareClick() {
        // The Boolean carries no data; true just marks one click.
        mOnShareClickSubject.onNext(true)
    }

    fun onDeleteClick() {
        mOnDeleteClickSubject.onNext(true)
    }

    fun onFabClick() {
        mOnFabClickSubject.onNext(true)
    }
}
