/*
 * Room DAO for general log rows filtered by tag, returning RxJava Single for reads.
 */
package com.obvora.internal.data.room.logs

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.obvora.internal.data.room.logs.models.PulsateLogDBO
import io.reactivex.rxjava3.core.Single

@Dao
interface PulsateLogsDao {

    /**
     * A null tag makes the concatenated pattern null, so no rows match. An empty tag becomes '%%'
     * and matches every non-null tag.
     */
    @Query("SELECT * FROM PulsateLogs WHERE tag LIKE '%' || :tag || '%' ORDER BY id DESC")
    fun getAllPulsateLogsForTag(tag : String?): Single<List<PulsateLogDBO>>

    @Insert
    fun insertPulsateLog(pulsateLogDBO: PulsateLogDBO)

    @Query("DELETE FROM PulsateLogs")
    fun deletePulsateLogs()
}
