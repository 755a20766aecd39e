/*
 * Domain form of a log entry, holding its time, its text and one of the type strings below; toDBO
 * turns it into the Room row.
 */
package com.obvora.internal.features.newrelic.domain.model

import com.obvora.internal.features.newrelic.data.room.models.PulsateNewRelicDBO
import com.obvora.internal.util.PulsateUtils

data class PulsateNewRelicLog(
    val timeMilis: Long,
    val newRelicLog: String,
    val newRelicLogType: String
) {

    companion object {
        const val TYPE_STATE = "state"
        const val TYPE_TAG = "tag"
        const val TYPE_BEACON = "beacon"
        const val TYPE_CAUGHT_EXCEPTION = "caught_exception"
        const val TYPE_CRASH = "crash"
        const val TYPE_ANR_EXCEPTION = "anr_exception"
        const val TYPE_LOG = "log"
        const val TYPE_GEOFENCE = "geofence"
        const val TYPE_PULSATE_ERROR = "pulsate_error"
    }

    /**
     * Leaves uid null so Room assigns a new key on insert, and derives the date string from
     * timeMilis through PulsateUtils.getDate.
     */
    fun toDBO(): PulsateNewRelicDBO {
        return PulsateNewRelicDBO(
            date = PulsateUtils.getDate(timeMilis),
            timeMilis = timeMilis,
            newRelicLog = newRelicLog,
            newRelicLogType = newRelicLogType
        )
    }
}
