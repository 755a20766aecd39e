package com.obvora.internal.data.room.geofence

import com.obvora.internal.data.room.geofence.models.PulsateActiveGeofenceDBO
import com.obvora.internal.data.room.geofence.models.PulsateGeofenceDBO
import io.reactivex.rxjava3.core.Single

interface PulsateGeofenceDao {
    fun getGeofenceWithGuid(guid: String): Single<PulsateGeofenceDBO>

    fun getAllGeofences(): Single<List<PulsateGeofenceDBO>>

    fun insertGeofences(geofence: List<PulsateGeofenceDBO>?)

    /**
     * Clears the stored geofences; the active geofence records are handled separately.
     */
    fun deleteAllGeofences()

    /**
     * Looks up by uid, not guid as getGeofenceWithGuid does; a missing row fails the Single.
     */
    fun getActiveGeofence(uid: String): Single<PulsateActiveGeofenceDBO>

    fun insertActiveGeofence(geofence: PulsateActiveGeofenceDBO)
}
