/*
 * Passes a nullable last location to an Observable emitter: a non-null location is emitted and
 * completes the stream, while null ends it with an error.
 */
package com.obvora.internal.features.location.geofence

import android.location.Location

import io.reactivex.rxjava3.core.ObservableEmitter

class PulsateGeofenceManagerLastFusedLocationClosure1x3(private val emitter: ObservableEmitter<Location>) : (Location?) -> Unit {
    override fun invoke(location: Location?) {
        location?.let {
            emitter.onNext(location)
            emitter.onComplete()
            // Returning here keeps onError from following onComplete.
            return
        }
        emitter.onError(Throwable("mFusedLocationClient.getLastLocation() is null"))
    }

}
