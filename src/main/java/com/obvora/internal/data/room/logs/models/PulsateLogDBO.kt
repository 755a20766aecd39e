/*
 * Room entity for pulsate_log rows, with the same columns as the job log: tag, message,
 * millisecond time, a PulsateUtils.getDate string and a generated id.
 */
package com.obvora.internal.data.room.logs.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.obvora.internal.util.PulsateUtils
import java.text.SimpleDateFormat
import java.util.Locale

@Entity(tableName = "pulsate_log")
data class PulsateLogDBO (
    val tag: String,
    val message: String,
    var time : Long = System.currentTimeMillis(),
    val logDate: String? = PulsateUtils.getDate(System.currentTimeMillis()),
    @PrimaryKey(autoGenerate = true) var uid: Long? = null
) {
    /**
     * A fresh formatter per read, in the default locale and time zone.
     */
    val readableTime: String
        get() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(time)
}
