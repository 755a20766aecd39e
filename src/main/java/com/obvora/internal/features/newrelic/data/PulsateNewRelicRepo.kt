/*
 * Keeps log records in a local store through the DAO and sends upload requests through the API
 * wrapper, so callers go through one object for both. Records are inserted, read back all at once
 * or by type, and deleted by type or by uid. Only getAllNewRelic catches failures; every other
 * method lets DAO or network exceptions reach the caller. All methods suspend, so they must run
 * inside a coroutine.
 */
package com.obvora.internal.features.newrelic.data

import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.data.room.user.models.PulsateCurrentUserDBO
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.newrelic.data.network.PulsateNewRelicAPI
import com.obvora.internal.features.newrelic.data.network.models.PulsateNewRelicRequest
import com.obvora.internal.features.newrelic.data.room.PulsateNewRelicDao
import com.obvora.internal.features.newrelic.data.room.models.PulsateNewRelicDBO

class PulsateNewRelicRepo(
    private val mPulsateNewRelicAPI: PulsateNewRelicAPI,
    private val mPulsateNewRelicDao: PulsateNewRelicDao
) {
    /**
     * Routes debug output through the shared logger under this feature's own flag and tag.
     */
    private fun log(message: String) = PulsateDebugLogger.showLog(
        PulsateDebugLogger.LOG_PULSATE_NEW_RELIC,
        PulsateLogTag.PULSATE_NEW_RELIC,
        message
    )

    suspend fun deleteNewRelicWithType(type: String) {
        mPulsateNewRelicDao.deleteNewRelicWithType(type)
    }

    suspend fun deleteNewRelicWithUid(uid: Long) {
        mPulsateNewRelicDao.deleteNewRelicWithUid(uid)
    }

    suspend fun getAllNewRelic(): List<PulsateNewRelicDBO> {
        log("getAllNewRelic")
        return try {
            // also logs the row count without changing the list that is returned.
            mPulsateNewRelicDao.getAllNewRelic().also { log("getAllNewRelic success found ${it.size} logs") }
        } catch (e: Exception) {
            log("getAllNewRelic error")
            // On any exception the error is reported to the manager fetched from the DI container,
            // and an empty list is returned, so a failed read looks the same to callers as having
            // no stored logs.
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
            mutableListOf()
        }
    }

    /**
     * Unlike getAllNewRelic, this read does not catch failures.
     */
    suspend fun getAllNewRelicWithType(type: String): List<PulsateNewRelicDBO> {
        log("getAllNewRelicWithType")
        return mPulsateNewRelicDao.getAllNewRelicWithType(type)
    }

    suspend fun getCurrentUser(): PulsateCurrentUserDBO = mPulsateNewRelicDao.getCurrentUser()

    suspend fun getPulsateSettings(): PulsateSettingsDBO = mPulsateNewRelicDao.getPulsateSettings()

    suspend fun insertNewRelic(newRelic: PulsateNewRelicDBO) {
        log("insertNewRelic")
        mPulsateNewRelicDao.insertNewRelic(newRelic)
    }

    /**
     * The parameter named log does not hide the private log function, because the request type is
     * not callable. Upload failures propagate to the caller.
     */
    suspend fun uploadNewRelic(log: PulsateNewRelicRequest) {
        log("uploadNewRelic")
        mPulsateNewRelicAPI.uploadNewRelic(log)
    }
}
