/*
 * Room data-access interface for the pulsate_new_relic log table, plus single-row reads of the
 * settings, current-user and user-data tables. Every method is suspend, so callers must run it
 * from a coroutine.
 */
package com.obvora.internal.features.newrelic.data.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.data.room.user.models.PulsateCurrentUserDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO
import com.obvora.internal.features.newrelic.data.room.models.PulsateNewRelicDBO

@Dao
interface PulsateNewRelicDao {
    /**
     * LIMIT 1 picks an arbitrary row if there are several.
     */
    @Query("SELECT * FROM pulsate_settings LIMIT 1")
    suspend fun getPulsateSettings(): PulsateSettingsDBO

    @Query("SELECT * FROM pulsate_new_relic")
    suspend fun getAllNewRelic(): List<PulsateNewRelicDBO>

    /**
     * Exact string match on the type column, so callers pass one of the type strings, such as
     * PulsateNewRelicLog.TYPE_CRASH.
     */
    @Query("SELECT * FROM pulsate_new_relic WHERE newRelicLogType = :type")
    suspend fun getAllNewRelicWithType(type: String): List<PulsateNewRelicDBO>

    @Query("SELECT * FROM pulsate_current_user LIMIT 1")
    suspend fun getCurrentUser(): PulsateCurrentUserDBO

    /**
     * Returns null when no row has the given alias.
     */
    @Query("SELECT * FROM pulsate_user_data WHERE alias = :alias LIMIT 1")
    suspend fun getUserDataForAlias(alias: String): PulsateUserDataDBO?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertNewRelic(pulsateCrashDBO: PulsateNewRelicDBO)

    @Query("DELETE FROM pulsate_new_relic WHERE uid = :uid")
    suspend fun deleteNewRelicWithUid(uid: Long)

    @Query("DELETE FROM pulsate_new_relic WHERE newRelicLogType = :type")
    suspend fun deleteNewRelicWithType(type: String)

    /**
     * Rows whose type is 'beacon' are kept; every other row is removed.
     */
    @Query("DELETE FROM pulsate_new_relic WHERE newRelicLogType != 'beacon'")
    suspend fun deleteAllNewRelic()

}
