/*
 * Error-recovery function that ignores the throwable and emits a new geofence log built from the
 * PulsateSendGeofence's guid, name, event and event time. createLog in the send job builds the
 * same fallback.
 */
package com.obvora.internal.features.location.geofence.jobs

import com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource

internal class PulsateSendGeofenceSendRequestPulsateGeofenceLogDBOClosure1x1(private val geofence: PulsateSendGeofence) : (Throwable) -> SingleSource<out PulsateGeofenceLogDBO> {
  override fun invoke(it: Throwable): SingleSource<out PulsateGeofenceLogDBO> {
    return Single.just(
      PulsateGeofenceLogDBO(
        geofence.mGuid,
        geofence.mName,
        geofence.mEvent,
        geofence.mEventTime
      )
    )
  }
}
