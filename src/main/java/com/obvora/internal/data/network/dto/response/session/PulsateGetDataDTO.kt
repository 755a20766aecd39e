/*
 * Holds a Gson-parsed response with geofence and beacon lists and turns it into the PulsateGetData
 * domain model. asDomainModel maps each list element through that element's own asDomainModel, and
 * turns a missing list into an empty one, so callers always get non-null lists.
 */
package com.obvora.internal.data.network.dto.response.session

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.obvora.internal.data.model.location.PulsateBeacon
import com.obvora.internal.data.model.location.PulsateGeofence
import com.obvora.internal.data.model.session.PulsateGetData
import com.obvora.internal.data.network.dto.response.location.PulsateBeaconDTO
import com.obvora.internal.data.network.dto.response.location.PulsateGeofenceDTO

/**
 * Both fields default to null, so a response without "geofences" or "beacons" leaves that field
 * null instead of failing to parse.
 */
@Keep
data class PulsateGetDataDTO(
    @SerializedName("geofences")
    @Expose
    var geofences: List<PulsateGeofenceDTO>? = null,

    @SerializedName("beacons")
    @Expose
    var beacons: List<PulsateBeaconDTO>? = null
) {

    private fun geofenceAsDomainModel(geofenceDtos: List<PulsateGeofenceDTO>): List<PulsateGeofence> {
        return geofenceDtos.map { it.asDomainModel() }
    }

    private fun beaconAsDomainModel(beaconDtos: List<PulsateBeaconDTO>): List<PulsateBeacon> {
        return beaconDtos.map { it.asDomainModel() }
    }

    /**
     * Example: two geofences and no "beacons" key give two domain geofences and an empty beacon
     * list.
     */
    fun asDomainModel(): PulsateGetData{
        return PulsateGetData(
            geofences = geofences?.let { geofenceAsDomainModel(it) } ?: arrayListOf(),
            beacons = beacons?.let { beaconAsDomainModel(it) } ?: arrayListOf()
        )
    }

}
