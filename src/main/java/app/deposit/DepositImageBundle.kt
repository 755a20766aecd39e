/*
 * Room entity for the item_images table, keyed by member and item id. It holds the front and back
 * capture bytes and their results images, and all four image columns start null until an update
 * writes them.
 */
package app.deposit

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(
        tableName = "item_images",
        primaryKeys = ["member_id", "item_id"]
)
class DepositImageBundle(
        @ColumnInfo(name = "member_id") val member: String,
        @ColumnInfo(name = "item_id") val itemId: Long
) {
    @ColumnInfo(name = "front_image")
    var frontImage: ByteArray? = null
    @ColumnInfo(name = "back_image")
    var backImage: ByteArray? = null
    @ColumnInfo(name = "front_results_image")
    var frontResultsImage: ByteArray? = null
    @ColumnInfo(name = "back_results_image")
    var backResultsImage: ByteArray? = null

    companion object {
        const val MAX_COUNT = 30
    }
}
