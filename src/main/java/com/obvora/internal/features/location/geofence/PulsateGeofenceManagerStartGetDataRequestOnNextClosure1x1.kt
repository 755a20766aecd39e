/*
 * Observer of the get-data Completable: on completion it has the manager update its geofences,
 * while subscription and errors are ignored, so a failed request triggers no update.
 */
package com.obvora.internal.features.location.geofence

import io.reactivex.rxjava3.disposables.Disposable

import io.reactivex.rxjava3.core.CompletableObserver

class PulsateGeofenceManagerStartGetDataRequestOnNextClosure1x1(private val manager: PulsateGeofenceManager) : CompletableObserver {
    override fun onSubscribe(d: Disposable) {}
    override fun onComplete() {
        manager.updateGeofences()
    }

    override fun onError(e: Throwable) {}

}
