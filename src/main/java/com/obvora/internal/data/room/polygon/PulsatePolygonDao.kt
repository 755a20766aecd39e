/*
 * Room DAO for the pulsate_polygon_geofence table: insert a row, read the row whose uid is 1, or
 * clear every row.
 */
package com.obvora.internal.data.room.polygon

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.obvora.internal.data.room.polygon.models.PulsatePolygonGeofenceDBO
import io.reactivex.rxjava3.core.Single

@Dao
interface PulsatePolygonDao {
    /**
     * The default abort strategy makes a second insert with the same uid fail unless the table is
     * cleared first.
     */
    @Insert
    fun insertPolygonGeofences(polygonGeofence: PulsatePolygonGeofenceDBO)

    /**
     * With no uid 1 row, Room makes this Single fail instead of emitting.
     */
    @Query("SELECT * FROM pulsate_polygon_geofence WHERE uid == 1")
    fun getAllPolygonGeofences(): Single<PulsatePolygonGeofenceDBO>

    @Query("DELETE FROM pulsate_polygon_geofence")
    fun deleteAllPolygonGeofences()
}
