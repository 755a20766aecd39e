/*
 * Defines the stored row for one user action, looked up by guid, action and type, with its
 * occurrences kept as a list of strings.
 */
package com.obvora.internal.data.room.user.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A null uid lets Room generate the key on insert.
 */
@Entity(tableName = "pulsate_user_action")
data class PulsateUserActionDBO(
    @PrimaryKey(autoGenerate = true)
    var uid: Long? = null,

    @ColumnInfo(name = "guid")
    var guid: String = "",

    @ColumnInfo(name = "action")
    var action: String = "",

    @ColumnInfo(name = "type")
    var type: String = "",

    @ColumnInfo(name = "occurredAtList")
    var occurredAtList: MutableList<String> = mutableListOf()
)
