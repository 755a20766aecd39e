package com.obvora.internal.data.network.dto.response.location

import com.obvora.internal.data.model.location.PulsatePolygonalGeofence
import zh.a_2
import zh.c_2

/**
 * Polygon payload; location is a list of doubles and path a list of points, each point itself a
 * list of doubles.
 */
data class PulsatePolygonalGeofenceDTO(
        @a_2
        @c_2("guid")
        var guid: String? = null,
        @a_2
        @c_2("location")
        var location: List<Double>? = null,
        @a_2
        @c_2("name")
        var name: String? = null,
        @a_2
        @c_2("path")
        var path: List<List<Double>>? = null,
        @a_2
        @c_2("type")
        var type: String? = null
): PulsateFenceDTO() {
    /**
     * Missing location or path becomes a new empty list, so callers always receive non-null lists,
     * possibly empty.
     */
    override fun asDomainModel(): PulsatePolygonalGeofence {
        return PulsatePolygonalGeofence(
                guid = guid.orEmpty(),
                location = location ?: ArrayList(),
                name = name.orEmpty(),
                path = path ?: ArrayList(),
                type = type.orEmpty()
        )
    }
}
