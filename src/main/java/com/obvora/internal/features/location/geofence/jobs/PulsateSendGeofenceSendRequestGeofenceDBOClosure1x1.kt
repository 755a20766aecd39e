/*
 * Error-recovery function that ignores the throwable and emits a geofence record built from the
 * PulsateSendGeofence's guid and name, with zero for every other field, so the chain continues
 * instead of failing.
 */
package com.obvora.internal.features.location.geofence.jobs

import com.obvora.internal.data.room.geofence.models.PulsateGeofenceDBO

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource

internal class PulsateSendGeofenceSendRequestGeofenceDBOClosure1x1(private val geofence: PulsateSendGeofence) : (Throwable) -> SingleSource<out PulsateGeofenceDBO> {
  override fun invoke(it: Throwable): SingleSource<out PulsateGeofenceDBO> {
    return Single.just(
      PulsateGeofenceDBO(
        geofence.mGuid,
        0.toString(),
        0.toString(),
        geofence.mName,
        0,
        0.toString()
      )
    )
  }
}
