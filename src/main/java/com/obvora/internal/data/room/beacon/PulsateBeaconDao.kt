/*
 * Room access to two tables: active_beacon, read one row at a time by uid, and beacon, which is
 * cleared and refilled as a whole. Reads come back as RxJava Singles, while writes run
 * synchronously on the caller's thread.
 */
package com.obvora.internal.data.room.beacon

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.obvora.internal.data.room.beacon.models.PulsateActiveBeaconDBO
import com.obvora.internal.data.room.beacon.models.PulsateBeaconDBO

import io.reactivex.rxjava3.core.Single

@Dao
interface PulsateBeaconDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertActiveBeacon(pulsateActiveBeaconDBO: PulsateActiveBeaconDBO)

    @Query("SELECT * FROM active_beacon")
    fun getAllActiveBeacons(): Single<List<PulsateActiveBeaconDBO>>

    /**
     * Room reports a missing row here as an error on the Single, not as a null value.
     */
    @Query("SELECT * FROM active_beacon WHERE uid=:uid LIMIT 1")
    fun getActiveBeacon(uid: String): Single<PulsateActiveBeaconDBO>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertBeacons(beacons: List<PulsateBeaconDBO>)

    @Query("SELECT * FROM beacon")
    fun getAllBeacons(): Single<List<PulsateBeaconDBO>>

    @Query("SELECT * FROM beacon WHERE uid=:uid LIMIT 1")
    fun getBeacon(uid: String): Single<PulsateBeaconDBO>

    @Query("DELETE FROM beacon")
    fun deleteAllBeacons()
}
