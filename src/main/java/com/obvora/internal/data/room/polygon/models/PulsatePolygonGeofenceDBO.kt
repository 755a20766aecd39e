/*
 * Room entity storing one polygon as a JSON string; uid defaults to 1, the row the DAO reads.
 */
package com.obvora.internal.data.room.polygon.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "pulsate_polygon_geofence")
data class PulsatePolygonGeofenceDBO(
    val polygonJSON: String,
    @PrimaryKey var uid: Long = 1
)
