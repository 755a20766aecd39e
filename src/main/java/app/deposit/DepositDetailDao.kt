/*
 * Room data access for the messages table. It observes a member's rows as LiveData ordered by item
 * id and inserts rows, replacing any with the same member and item key. It counts rows for one
 * item and deletes per member or all rows.
 */
package app.deposit

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface DepositDetailDao {
    @Query("SELECT * FROM messages WHERE member_id LIKE :member ORDER BY item_id ASC")
    fun observeByMember(member: String): LiveData<List<DepositDetail>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(items: List<DepositDetail>)

    @Query("SELECT COUNT(*) FROM messages WHERE member_id LIKE :member AND item_id LIKE :itemId")
    fun countForItem(member: String, itemId: Long): Int

    @Query("DELETE FROM messages WHERE member_id LIKE :member")
    fun deleteByMember(member: String)

    @Query("DELETE FROM messages")
    fun deleteAll()
}
