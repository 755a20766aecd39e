/*
 * Room row and Gson-serialisable record of one screen visit, with start and end stored as epoch
 * seconds. setEndAt stamps the end time and the duration. getReadableTime formats both times for
 * display.
 */
package com.obvora.internal.features.analytics.data.room.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.obvora.internal.features.analytics.data.room.PulsateAnalyticsConstants
import java.text.Format
import java.text.SimpleDateFormat
import java.util.Locale

@Entity(tableName = PulsateAnalyticsConstants.TABLE_SCREEN_EVENTS)
data class PulsateScreenRecordDBO(
    @PrimaryKey(autoGenerate = true) var uid: Long? = null,
    @ColumnInfo @Expose @SerializedName("name") val name: String,
    @ColumnInfo @Expose @SerializedName("start_at") var startAt: Long,
    @ColumnInfo @Expose @SerializedName("end_at") var endAt: Long = 0,
    @ColumnInfo @Expose @SerializedName("time_spent") var timeSpent: Double = 0.0,
) {
    // Marks the record as finished now (in seconds) and stores the elapsed time
    fun setEndAt() {
        // Integer division truncates milliseconds to whole seconds, for example 5999 ms becomes 5.
        val endAt = System.currentTimeMillis() / 1000
        // The duration is in whole seconds: startAt 100 and endAt 130 give timeSpent 30.0.
        val timeSpent = endAt - startAt
        this.timeSpent = timeSpent.toDouble()
        this.endAt = endAt
    }

    fun getReadableTime(): String {
        // A new formatter is built on each call, using the device's default locale and time zone.
        val dateFormat: Format =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        // Converts seconds back to milliseconds for the formatter. Before setEndAt runs, endAt is
        // 0, so the end shows the epoch start in local time.
        val startDate = dateFormat.format(startAt * 1000)
        val endDate = dateFormat.format(endAt * 1000)
        return "$startDate - $endDate"

    }
}
