/*
 * Wraps the DAO so that database failures are logged and reported rather than thrown. Each method
 * logs its start, calls the matching DAO method and logs success. On an ordinary exception it logs
 * an error, passes the exception to the reporting manager from the DI container and returns
 * normally. Coroutine cancellation is rethrown, so it still stops the caller.
 */
package com.obvora.internal.features.analytics.data.room

import com.obvora.internal.PulsateProvider
import com.obvora.internal.features.analytics.data.room.models.PulsateScreenRecordDBO
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag

class PulsateAnalyticsRepo(private val mPulsateAnalyticsDao: PulsateAnalyticsDao) {
    /**
     * Sends messages to the shared debug logger under the analytics manager's log flag and tag.
     */
    private fun log(message: String) {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_PULSATE_ANALYTICS_MANAGER,
            PulsateLogTag.PULSATE_ANALYTICS_MANAGER,
            message
        )
    }

    suspend fun insertScreenRecord(pulsateScreenRecordDBO: PulsateScreenRecordDBO) {
        log("insertScreenRecord")
        try {
            mPulsateAnalyticsDao.insertScreenRecord(pulsateScreenRecordDBO)
            log("insertScreenRecord success")
        } catch (e: kotlin.coroutines.cancellation.CancellationException) {
            throw e
        } catch (e: java.lang.Exception) {
            log("insertScreenRecord error")
            // The exception is reported but not rethrown, so the caller cannot tell a failed
            // insert from a successful one.
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
        }
    }

    suspend fun getAllScreenRecords(): List<PulsateScreenRecordDBO> {
        log("getAllScreenRecords")
        return try {
            val allScreenRecords = mPulsateAnalyticsDao.getAllScreenRecords()
            log("getAllScreenRecords success found ${allScreenRecords.size} screen records")
            allScreenRecords
        } catch (e: kotlin.coroutines.cancellation.CancellationException) {
            throw e
        } catch (e: java.lang.Exception) {
            log("getAllScreenRecords error")
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
            // On failure an empty list is returned, so callers see the same result as an empty
            // table.
            java.util.ArrayList<PulsateScreenRecordDBO>()
        }
    }

    suspend fun deleteAllScreenRecords() {
        log("deleteAllScreenRecords")
        try {
            mPulsateAnalyticsDao.deleteAllScreenRecords()
            log("deleteAllScreenRecords success")
        } catch (e: kotlin.coroutines.cancellation.CancellationException) {
            throw e
        } catch (e: java.lang.Exception) {
            log("deleteAllScreenRecords error")
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
        }
    }
}
