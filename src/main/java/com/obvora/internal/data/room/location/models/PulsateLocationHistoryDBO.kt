/*
 * Room entity for one location fix with accuracy and time. Room fills uid on insert when it is
 * null, and logDate defaults to the creation time formatted by PulsateUtils.getDate.
 */
package com.obvora.internal.data.room.location.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.obvora.internal.util.PulsateUtils

@Entity(tableName = "PulsateLocationHistory")
data class PulsateLocationHistoryDBO(
    val latitude : Double,
    val longitude : Double,
    val accuracy : Float,
    val timeMillis : Long,
    val logDate : String? = PulsateUtils.getDate(System.currentTimeMillis()),
    @PrimaryKey(autoGenerate = true)
    var uid: Long? = null,
)
