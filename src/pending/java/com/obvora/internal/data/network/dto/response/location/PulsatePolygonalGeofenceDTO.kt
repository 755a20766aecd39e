package com.obvora.internal.data.network.dto.response.location

import com.obvora.internal.data.model.location.PulsatePolygonalGeofence
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Polygon payload; location is a list of doubles and path a list of points, each point itself a
 * list of doubles.
 */
data class PulsatePolygonalGeofenceDTO(
        @Expose
        @SerializedName("guid")
        var guid: String? = null,
        @Expose
        @SerializedName("location")
        var location: List<Double>? = null,
        @Expose
        @SerializedName("name")
        var name: String? = null,
        @Expose
        @SerializedName("path")
        var path: List<List<Double>>? = null,
        @Expose
        @SerializedName("type")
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
