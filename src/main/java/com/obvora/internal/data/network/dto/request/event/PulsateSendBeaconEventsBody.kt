/*
 * Assembles a beacon event request. Stored user data, beacon, event and last location have no
 * serialized names and are used only to compute defaults. The alias comes from the user data, and
 * the nested beacon object comes from PulsateBeaconEventBody. The current location is filled in
 * from the last location.
 */
package com.obvora.internal.data.network.dto.request.event

import android.location.Location

import com.obvora.internal.data.room.user.models.PulsateUserDataDBO

import org.altbeacon.beacon.Beacon

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PulsateSendBeaconEventsBody(
    val pulsateUserDataDBO: PulsateUserDataDBO,
    val beacon: Beacon,
    val event: String,
    val lastLocation: Location?,
    @field:Expose
    @field:SerializedName("guid")
    val guid: String,
    @field:Expose
    @field:SerializedName("alias")
    val alias: String = pulsateUserDataDBO.alias,
    @field:Expose
    @field:SerializedName("beacon")
    val beacon_event: PulsateBeaconEventBody = PulsateBeaconEventBody(
        beacon = beacon,
        event = event
    ),
    // Latitude and longitude, only sent when the user allows location with beacons
    @field:Expose
    @field:SerializedName("current_location")
    var currentLocation: List<Double>? = if (pulsateUserDataDBO.sendLocationWithBeacons &&
        lastLocation != null && lastLocation.provider != "null"
    ) {
        /**
         * Coordinates go as a two-element list, latitude first and then longitude. If the user
         * setting is off, the location is null, or its provider is the literal string "null", the
         * field is null. Since it is a var, it can be changed after construction.
         */
        arrayListOf(lastLocation.latitude, lastLocation.longitude)
    } else null
)
