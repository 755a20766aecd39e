/*
 * Builds the beacon part of an event request from an AltBeacon Beacon. The beacon itself has no
 * serialized name, so uuid, major and minor are copied out of its first three identifiers and sent
 * with the event string.
 */
package com.obvora.internal.data.network.dto.request.event

import java.util.Locale

import org.altbeacon.beacon.Beacon

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The uuid is uppercased using the device's default locale. Passing uuid, major or minor
 * explicitly overrides the value that would be taken from beacon.
 */
data class PulsateBeaconEventBody(
    val beacon: Beacon,
    @field:Expose
    @field:SerializedName("uuid")
    val uuid: String = beacon.id1.toString().uppercase(Locale.getDefault()),
    @field:Expose
    @field:SerializedName("major")
    val major: String = beacon.id2.toString(),
    @field:Expose
    @field:SerializedName("minor")
    val minor: String = beacon.id3.toString(),
    @field:Expose
    @field:SerializedName("event")
    val event: String
)
