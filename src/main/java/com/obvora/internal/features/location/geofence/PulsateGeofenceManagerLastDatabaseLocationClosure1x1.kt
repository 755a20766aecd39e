/*
 * Turns one database read of the last stored location into an Observable emission. On success it
 * builds a Location from only the stored latitude and longitude, emits it and completes.
 */
package com.obvora.internal.features.location.geofence

import android.location.Location

import com.obvora.internal.data.room.location.models.PulsateLastLocationDBO

import io.reactivex.rxjava3.disposables.Disposable

import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.core.ObservableEmitter

class PulsateGeofenceManagerLastDatabaseLocationClosure1x1(private val emitter: ObservableEmitter<Location>) : SingleObserver<PulsateLastLocationDBO> {
    override fun onSubscribe(d: Disposable) {}
    override fun onSuccess(pulsateLastLocationDBO: PulsateLastLocationDBO) {
        val location = Location("Database")
        location.latitude = pulsateLastLocationDBO.latitude
        location.longitude = pulsateLastLocationDBO.longitude
        emitter.onNext(location)
        emitter.onComplete()
    }

    override fun onError(e: Throwable) {
        // A failed read still completes, so subscribers see an empty stream, not an error.
        emitter.onComplete()
    }

}
