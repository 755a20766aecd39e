/*
 * Room DAO for the PulsateGeofenceLogs table, shaped like the beacon log DAO. Reads return RxJava
 * Single values, while insert and delete block.
 */
package com.obvora.internal.data.room.logs

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO
import io.reactivex.rxjava3.core.Single

@Dao
interface PulsateGeofenceLogsDao {

    @Query("SELECT * FROM PulsateGeofenceLogs ORDER BY logDate DESC")
    fun getAllPulsateGeofenceLogs(): Single<List<PulsateGeofenceLogDBO>>

    /**
     * A single bound string makes this IN behave as an equality test on detectionStatus.
     */
    @Query("SELECT * FROM PulsateGeofenceLogs WHERE detectionStatus IN (:status) ORDER BY logDate DESC")
    fun getPulsateGeofenceLogWithStatus(status: String?): Single<List<PulsateGeofenceLogDBO>>

    /**
     * Partial id match. When several rows match, Single yields the one with the highest uid.
     */
    @Query("SELECT * FROM PulsateGeofenceLogs WHERE id LIKE '%' || :logUuid || '%' ORDER BY uid DESC")
    fun getPulsateGeofenceLog(logUuid: String?): Single<PulsateGeofenceLogDBO>

    /**
     * This query searches only id and companyName, and it sorts by uid, not logDate.
     */
    @Query("SELECT * FROM PulsateGeofenceLogs WHERE id LIKE '%' || :search || '%' OR companyName LIKE '%' || :search || '%' ORDER BY uid DESC")
    fun getPulsateGeofenceLogsWithSearch(search: String?): Single<List<PulsateGeofenceLogDBO>>

    /**
     * Duplicate primary keys abort the insert.
     */
    @Insert
    fun insertPulsateGeofenceLog(pulsateGeofenceLogDBO: PulsateGeofenceLogDBO)

    @Query("DELETE FROM PulsateGeofenceLogs")
    fun deletePulsateGeofenceLogs()
}
