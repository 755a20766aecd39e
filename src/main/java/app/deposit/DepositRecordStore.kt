/*
 * Room data access for deposit_record. saveRecord replaces any row with the same member, while
 * updateRecord changes only an existing row matched by primary key. observeRecord exposes the
 * member's row as LiveData mapped to DepositState.
 */
package app.deposit

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.alvetec.rdcframework.model.DepositState

@Dao
abstract class DepositRecordStore {

    @Query("SELECT * FROM deposit_record WHERE member_id LIKE :member")
    abstract fun observeRecord(member: String): LiveData<DepositState>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun saveRecord(record: DepositRecord)

    @Update(onConflict = OnConflictStrategy.FAIL)
    abstract fun updateRecord(record: DepositRecord)

    @Query("DELETE FROM deposit_record WHERE member_id LIKE :member")
    abstract fun deleteForMember(member: String)

    @Query("DELETE FROM deposit_record")
    abstract fun deleteAll()
}
