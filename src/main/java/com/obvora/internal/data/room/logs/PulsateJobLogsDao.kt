/*
 * Room DAO with suspend functions that list job logs newest id first, append one, or empty the
 * table.
 */
package com.obvora.internal.data.room.logs

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.obvora.internal.data.room.logs.models.PulsateJobLogDBO

@Dao
interface PulsateJobLogsDao {

    @Query("SELECT * FROM PulsateJobLogs ORDER BY id DESC")
    suspend fun getAllPulsateJobLog(): List<PulsateJobLogDBO>

    @Insert
    suspend fun insertPulsateJobLog(pulsateJobLogDBO: PulsateJobLogDBO)

    @Query("DELETE FROM PulsateJobLogs")
    suspend fun deleteAllPulsateJobLogs()
}
