/*
 * Builds a geofence event request body, deriving the JSON event name from a numeric code and the
 * location from the triggering coordinates.
 */
package com.obvora.internal.data.network.dto.request.event

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Both derived fields are computed at construction and stay var; any code besides 1 and 2, such as
 * 3, gives an empty name.
 */
data class PulsateSendGeofenceEventsBody(
    @Expose
    @SerializedName("guid")
    val guid: String,
    @Expose
    @SerializedName("alias")
    val alias: String,
    @Expose
    @SerializedName("geofence_guid")
    val geofence_guid: String,
    val event: Int,
    val triggeringLat: Double,
    val triggeringLng: Double,
    // Event code 1 is sent as "enter", 2 as "exit"
    @Expose
    @SerializedName("event")
    var eventName: String = when (event) {
        1 -> "enter"
        2 -> "exit"
        else -> ""
    },
    // Only sent when both triggering coordinates are non-zero
    @Expose
    @SerializedName("current_location")
    var currentLocation: List<Double>? = if(triggeringLat != 0.0 && triggeringLng != 0.0) arrayListOf(triggeringLat, triggeringLng) else null
)
