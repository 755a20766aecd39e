package com.obvora.internal.data.network.dto.response.location

import com.obvora.internal.data.model.location.PulsateGeofence
import zh.a_2
import zh.c_2

data class PulsateGeofenceDTO(
        @a_2
        @c_2("guid")
        var guid: String? = null,
        @a_2
        @c_2("type")
        var type: String? = null,
        @a_2
        @c_2("name")
        var name: String? = null,
        @a_2
        @c_2("radius")
        var radius: Int? = null,
        @a_2
        @c_2("lat")
        var lat: Double? = null,
        @a_2
        @c_2("lng")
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
