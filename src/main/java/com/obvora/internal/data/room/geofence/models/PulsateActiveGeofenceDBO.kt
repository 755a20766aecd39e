/*
 * Room entity for pulsate_active_geofence that stores a time for a geofence guid and transition,
 * keyed by both joined so each pair holds one row.
 */
package com.obvora.internal.data.room.geofence.models

import android.os.Build
import androidx.annotation.RequiresApi
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Locale

/**
 * Example: guid "ab" with transition 1 gives uid "AB1".
 */
@RequiresApi(Build.VERSION_CODES.KITKAT)
@Entity(tableName = "pulsate_active_geofence")
class PulsateActiveGeofenceDBO(
    val guid: String,
    val transition: Int,
    val time_millis: Long,
    // Defaults to the upper-cased guid followed by the transition
    @PrimaryKey var uid: String = (guid + transition).uppercase(Locale.getDefault())
)
