/*
 * Room entity for the messages table, with one row per member and item pair through the composite
 * key. Every column except member has an initial value, so a row built with only member has item
 * id 0, amount 0.0 and empty strings.
 */
package app.deposit

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(
        tableName = "messages",
        primaryKeys = ["member_id", "item_id"]
)
class DepositDetail(
        @field:NonNull
        @field:ColumnInfo(name = "member_id")
        val member: String
) {
    @ColumnInfo(name = "item_id")
    var itemId: Long = 0

    @ColumnInfo(name = "status_message")
    var statusText = ""

    @ColumnInfo(name = "src_ref")
    var reference: String? = null

    @ColumnInfo(name = "message")
    var hashValue: String? = null

    @ColumnInfo(name = "label")
    var label = ""

    @ColumnInfo(name = "description")
    var description = ""

    @ColumnInfo(name = "quantity")
    var quantity = 0

    @ColumnInfo(name = "status_comment")
    var comment: String? = null

    @ColumnInfo(name = "amount")
    var amount = 0.0
}
