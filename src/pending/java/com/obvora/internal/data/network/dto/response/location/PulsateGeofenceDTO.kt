package com.obvora.internal.data.network.dto.response.location

import com.obvora.internal.data.model.location.PulsateGeofence
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PulsateGeofenceDTO(
        @Expose
        @SerializedName("guid")
        var guid: String? = null,
        @Expose
        @SerializedName("type")
        var type: String? = null,
        @Expose
        @SerializedName("name")
        var name: String? = null,
        @Expose
        @SerializedName("radius")
        var radius: Int? = null,
        @Expose
        @SerializedName("lat")
        var lat: Double? = null,
        @Expose
        @SerializedName("lng")
        var lng: Double? = null
) {
    /**
     * Absent numbers fall back to zero, so a geofence with no coordinates maps to lat 0.0, lng 0.0
     * with radius 0.
     */
    fun asDomainModel(): PulsateGeofence {
        return PulsateGeofence(
                guid = guid.orEmpty(),
                type = type.orEmpty(),
                name = name.orEmpty(),
                radius = radius ?: 0,
                lat = lat ?: 0.0,
                lng = lng ?: 0.0,
                0.0
        )
    }
}
