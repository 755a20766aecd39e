package com.obvora.internal.data.room.beacon.models

import java.util.Locale

/**
 * Default uid depends on the device locale, so the same beacon and event can get different keys
 * under different locales.
 */
data class PulsateActiveBeaconDBO(
    val id1: String,
    val id2: String,
    val id3: String,
    val event: String,
    // Defaults to the identifiers and event joined and upper-cased
    var uid: String = (id1 + id2 + id3 + event).uppercase(Locale.getDefault()),
    var time_millis: Long = System.currentTimeMillis()
)
