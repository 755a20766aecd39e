/*
 * Room DAO for stored locations: a history table that is read newest first and cleared in one
 * statement, and a last-location table that is read by uid; both inserts replace any row whose
 * primary key matches.
 */
package com.obvora.internal.data.room.location

import android.os.Build
import androidx.annotation.RequiresApi
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.obvora.internal.data.room.location.models.PulsateLastLocationDBO
import com.obvora.internal.data.room.location.models.PulsateLocationHistoryDBO

import io.reactivex.rxjava3.core.Single

@Dao
interface PulsateLocationDao {
    /**
     * Rows come newest first, ordered by timeMillis descending.
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    @Query("SELECT * FROM pulsate_location_history order by timeMillis desc")
    fun getAllLocationHistory(): Single<List<PulsateLocationHistoryDBO>>

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLocationHistory(location: PulsateLocationHistoryDBO?)

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLastLocation(lastLocation: PulsateLastLocationDBO?)

    /**
     * Returns at most one row; when no row matches, Room fails the Single instead of emitting
     * null.
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    @Query("SELECT * FROM pulsate_last_location WHERE uid = :uid LIMIT 1")
    fun getLastLocation(uid: String?): Single<PulsateLastLocationDBO>

    /**
     * Suspends instead of returning an Rx type, so it must be called from a coroutine, and it
     * empties the whole history table.
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    @Query("DELETE FROM pulsate_location_history")
    suspend fun deleteLocationHistory()

}
