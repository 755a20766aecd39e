/*
 * Holds a beacon's uuid, major and minor as a row and turns it back into a PulsateBeacon.
 */
package com.obvora.internal.data.room.beacon.models

import com.obvora.internal.data.model.location.PulsateBeacon
import java.util.Locale

data class PulsateBeaconDBO(
    val uuid: String,
    val major: String,
    val minor: String,
    // Defaults to the beacon identifiers joined and upper-cased
    var uid: String = (uuid + major + minor).uppercase(Locale.getDefault())
) {
    /**
     * Leaves out uid, so a uid set by hand never reaches the PulsateBeacon.
     */
    fun toPulsateBeacon() = PulsateBeacon(uuid, major, minor)
}
