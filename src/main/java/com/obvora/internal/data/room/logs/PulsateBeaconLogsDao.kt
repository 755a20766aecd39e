/*
 * Room DAO for the PulsateBeaconLogs table. Reads return RxJava Single values, while insert and
 * delete are plain blocking calls that must run off the main thread. Most list queries sort by
 * logDate descending.
 */
package com.obvora.internal.data.room.logs

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.obvora.internal.data.room.logs.models.PulsateBeaconLogDBO
import io.reactivex.rxjava3.core.Single

@Dao
interface PulsateBeaconLogsDao {

    @Query("SELECT * FROM PulsateBeaconLogs ORDER BY logDate DESC")
    fun getAllPulsateBeaconLogs(): Single<List<PulsateBeaconLogDBO>>

    /**
     * The IN list binds a single string, so it matches only rows whose detectionStatus equals that
     * value exactly.
     */
    @Query("SELECT * FROM PulsateBeaconLogs WHERE detectionStatus IN (:status) ORDER BY logDate DESC")
    fun getPulsateBeaconLogWithStatus(status: String?): Single<List<PulsateBeaconLogDBO>>

    /**
     * Substring match on id, with the highest uid first. Room's Single signals an error if no row
     * matches.
     */
    @Query("SELECT * FROM PulsateBeaconLogs WHERE id LIKE '%' || :logUuid || '%' ORDER BY uid DESC")
    fun getPulsateBeaconLog(logUuid: String?): Single<PulsateBeaconLogDBO>

    /**
     * SQLite LIKE ignores ASCII case. An empty search becomes '%%' and matches every non-null
     * column, while logDate only matches its full value unless the caller adds wildcards.
     */
    @Query(
        "SELECT * FROM PulsateBeaconLogs WHERE " +
                "id LIKE '%' || :search || '%' OR " +
                "companyName LIKE '%' || :search || '%' OR " +
                "beaconType LIKE '%' || :search || '%' OR " +
                "beaconIdentifier LIKE '%' || :search || '%' OR " +
                "pulsateMessage LIKE '%' || :search || '%' OR " +
                "0 LIKE :search OR " +
                "logDate LIKE :search ORDER BY logDate DESC"
    )
    fun getPulsateBeaconLogsWithSearch(search: String?): Single<List<PulsateBeaconLogDBO>>

    /**
     * The default conflict strategy aborts when a row reuses an existing primary key.
     */
    @Insert
    fun insertPulsateBeaconLog(pulsateBeaconLogDBO: PulsateBeaconLogDBO)

    @Query("DELETE FROM PulsateBeaconLogs")
    fun deletePulsateBeaconLogs()
}
