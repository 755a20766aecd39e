/*
 * Room entity for deposit_record with at most one row per member, since member is the only primary
 * key. The deposit id is always set, while the action, memo and notes columns may be null.
 */
package app.deposit

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "deposit_record")
class DepositRecord(
    @field:PrimaryKey @field:NonNull @field:ColumnInfo(name = "member_id") val member: String,
    @field:ColumnInfo(name = "deposit_id") var depositId: Long,
    @field:ColumnInfo(name = "action_id") var actionId: String?,
    @field:ColumnInfo(name = "action_description") var actionDescription: String?,
    @field:ColumnInfo(name = "memo") var memo: String?,
    @field:ColumnInfo(name = "notes") val notes: String?
)
