/*
 * Room DAO for settings, feature flags and blacklist entries, where settings and feature flags are
 * each read as the single row with uid 1. Settings inserts and reads use plain or RxJava calls,
 * while feature-flag reads, feature-flag inserts and settings updates are suspend functions for
 * coroutines.
 */
package com.obvora.internal.data.room.settings

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.obvora.internal.data.room.settings.models.PulsateBlacklistDBO
import com.obvora.internal.data.room.settings.models.PulsateFeatureFlagsDBO
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import io.reactivex.rxjava3.core.Single

@Dao
interface PulsateSettingsDao {

    @Insert
    fun insertSettings(pulsateSettingsDBO: PulsateSettingsDBO)

    /**
     * The Single fails when no uid 1 row exists, and PulsateSettingsRepo.pulsateSettings relies on
     * that failure to insert a default row.
     */
    @Query("SELECT * FROM pulsate_settings WHERE uid == 1")
    fun getSettings() : Single<PulsateSettingsDBO>

    /**
     * The nullable return lets a missing row come back as null rather than as an error.
     */
    @Query("SELECT * FROM pulsate_feature_flags WHERE uid == 1")
    suspend fun getPulsateFeatureFlags(): PulsateFeatureFlagsDBO?

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateSettings(pulsateSettingsDBO: PulsateSettingsDBO)

    /**
     * REPLACE overwrites any existing row that has the same primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFeatureFlags(pulsateFeatureFlagsDBO: PulsateFeatureFlagsDBO?)

    /**
     * REPLACE lets the same token be inserted again without a conflict error.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertBlacklist(pulsateBlacklistDBO: PulsateBlacklistDBO)

    @Delete
    fun deleteBlacklist(pulsateBlacklistDBO: PulsateBlacklistDBO)


}
