/*
 * Room entity holding one latitude/longitude pair, keyed by uid, which defaults to "1" unless a
 * caller sets it.
 */
package com.obvora.internal.data.room.location.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "PulsateLastLocation")
data class PulsateLastLocationDBO(
    val latitude: Double,
    val longitude: Double,
    @PrimaryKey
    var uid: String = "1",
)
