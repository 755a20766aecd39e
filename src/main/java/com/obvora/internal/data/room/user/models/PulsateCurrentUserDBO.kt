package com.obvora.internal.data.room.user.models

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The current alias of the active user, effectively acting as a "pointer"
 *
 * The `uid` defaults to `1`
 */
@Entity(tableName = "pulsate_current_user")
data class PulsateCurrentUserDBO(
    @PrimaryKey
    var uid: Long = 1,

    var alias: String = ""
)
