/*
 * Room entity for one stored log row. uid stays null until insert, when the database assigns it,
 * and the DAO filters and deletes by newRelicLogType.
 */
package com.obvora.internal.features.newrelic.data.room.models

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "pulsate_new_relic")
data class PulsateNewRelicDBO(
    @PrimaryKey(autoGenerate = true)
    var uid: Long? = null,

    @NonNull
    val timeMilis: Long,

    @NonNull
    val date: String,

    @NonNull
    @ColumnInfo(name = "newRelicLog")
    val newRelicLog: String,

    @NonNull
    val newRelicLogType: String

)
