/*
 * Room entity for pulsate_geofence: one row per guid, describing a named geofence with string
 * latitude and longitude, an integer radius and a type.
 */
package com.obvora.internal.data.room.geofence.models

import android.os.Build
import androidx.annotation.RequiresApi
import androidx.room.Entity
import androidx.room.PrimaryKey

@RequiresApi(Build.VERSION_CODES.KITKAT)
@Entity(tableName = "pulsate_geofence")
data class  PulsateGeofenceDBO(
    @PrimaryKey
    val guid: String,
    val lat: String,
    val lng: String,
    val name: String,
    val radius: Int,
    val type: String
)
