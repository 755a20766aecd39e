package com.obvora.internal.data.network.dto.request.event

import java.util.Locale

import org.altbeacon.beacon.Beacon

import zh.a_2
import zh.c_2

/**
 * The uuid, major and minor defaults are derived from the beacon at construction. The uuid is
 * upper-cased with the default locale, so its text follows that locale's case rules.
 */
internal data class PulsateBeaconEventBody(
    val beacon: Beacon,
    @field:a_2
    @field:c_2("uuid")
    val uuid: String = beacon.id1.toString().uppercase(Locale.getDefault()),
    @field:a_2
    @field:c_2("major")
    val major: String = beacon.id2.toString(),
    @field:a_2
    @field:c_2("minor")
    val minor: String = beacon.id3.toString(),
    @field:a_2
    @field:c_2("event")
    val event: String
)
