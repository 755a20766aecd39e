/*
 * Holds one geofence event log record and turns its time and numeric event code into readable
 * text.
 */
package com.obvora.internal.data.room.logs.models

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The logUuid default joins guid, name, event code and time with spaces once, at construction, so
 * later field changes leave it unchanged.
 */
data class PulsateGeofenceLogDBO(
    var geofenceGuid: String = "",
    var geofenceName: String = "",
    var geofenceEvent: Int = 0,
    var geofenceEventTime: Long = 0L,
    var geofenceTriggeringLat: Double = 0.0,
    var geofenceTriggeringLng: Double = 0.0,
    var geofenceEventStatus: String = "",
    var geofenceEventStatusMessage: String = "",
    var geofenceEventDetails: String = "",
    var logUuid: String = "$geofenceGuid $geofenceName $geofenceEvent $geofenceEventTime"
) {

    /**
     * This field sits outside the constructor, so equals, hashCode, copy and toString ignore it.
     */
    var isExpanded: Boolean = false

    fun getReadableTime(): String {
        val sdf = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
        // The date part uses a fixed pattern and the time part uses the locale's default time
        // style.
        return sdf.format(geofenceEventTime) + " " + DateFormat.getTimeInstance()
            .format(Date(geofenceEventTime))
    }

    fun getReadableEvent(): String {
        // Only codes 1 and 2 have names, so the default 0 gives "UNKNOWN".
        return when (geofenceEvent) {
            1 -> "ENTER"
            2 -> "EXIT"
            else -> "UNKNOWN"
        }
    }
}
