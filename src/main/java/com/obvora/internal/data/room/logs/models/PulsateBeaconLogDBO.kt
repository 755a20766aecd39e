/*
 * Holds one beacon event log record and turns its epoch-millisecond time into readable text.
 */
package com.obvora.internal.data.room.logs.models

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The logUuid default joins the beacon fields and time with spaces once, at construction, so later
 * changes to those vars leave it unchanged.
 */
data class PulsateBeaconLogDBO(
    var beaconUuid: String = "",
    var beaconMajor: String = "",
    var beaconMinor: String = "",
    var beaconEvent: String = "",
    var beaconEventTime: Long = 0L,
    var beaconEventStatus: String = "",
    var beaconEventStatusMessage: String = "",
    var beaconEventDetails: String = "",
    var logUuid: String = "$beaconUuid $beaconMajor $beaconMinor $beaconEvent $beaconEventTime"
) {

    /**
     * This field sits outside the constructor, so equals, hashCode, copy and toString ignore it.
     */
    var isExpanded: Boolean = false

    fun getReadableTime(): String {
        val sdf = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
        // The Long goes to format as a Number of epoch milliseconds, so 0L gives the epoch date in
        // the default time zone.
        return sdf.format(beaconEventTime) + " " + DateFormat.getTimeInstance()
            .format(Date(beaconEventTime))
    }
}
