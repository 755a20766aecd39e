/*
 * Room data-access interface for the screen-events table, with suspend calls to insert one record,
 * read every row, or clear the table.
 */
package com.obvora.internal.features.analytics.data.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.obvora.internal.features.analytics.data.room.models.PulsateScreenRecordDBO

@Dao
interface PulsateAnalyticsDao {
    /**
     * With REPLACE, a record whose uid matches an existing row overwrites that row, and a null uid
     * lets Room generate a new key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertScreenRecord(pulsateScreenRecordDBO: PulsateScreenRecordDBO)


    @Query("SELECT * FROM ${PulsateAnalyticsConstants.TABLE_SCREEN_EVENTS}")
    suspend fun getAllScreenRecords(): List<PulsateScreenRecordDBO>


    @Query("DELETE FROM ${PulsateAnalyticsConstants.TABLE_SCREEN_EVENTS}")
    suspend fun deleteAllScreenRecords()
}
