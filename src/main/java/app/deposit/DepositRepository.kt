/*
 * Room data access for deposit items in the deposits table and their captured images in
 * item_images, with both matched by member and item id. A deposit begins with createDeposit, which
 * inserts one row into each table. The later save methods are UPDATEs that fill those rows, and
 * each capture splits its image bytes into item_images and its hash and size into deposits. The
 * load methods read single image columns back, and deleteDeposit removes both rows. Item ids are
 * matched with LIKE, so they compare by their text form.
 */
package app.deposit

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.alvetec.rdcframework.model.DepositItem

@Dao
abstract class DepositRepository {

    /**
     * Deposit items
     */

    @Query("SELECT * FROM deposits WHERE member_id LIKE :member")
    abstract fun observeItems(member: String): LiveData<List<DepositItem>>

    @Insert
    abstract fun insertItem(record: DepositItem)

    @Query("DELETE FROM deposits WHERE member_id LIKE :member AND item_id LIKE :itemId")
    abstract fun deleteItem(member: String, itemId: Long)

    @Insert
    abstract fun insertItems(vararg items: DepositItem)

    @Update
    abstract fun updateItems(vararg items: DepositItem)

    /**
     * Image bundles
     */

    @Insert
    abstract fun insertImageBundle(record: DepositImageBundle)

    @Query("DELETE FROM item_images WHERE member_id LIKE :member AND item_id LIKE :itemId")
    abstract fun deleteImageBundle(member: String, itemId: Long)

    /**
     * Others
     */

    @Transaction
    open fun createDeposit(member: String, itemId: Long) {
        // The item row goes in first with both amounts at 0.0, then the empty image row. If the
        // second insert fails, the transaction rolls back the item row as well.
        insertItem(DepositItem(member, itemId, 0.0, 0.0))
        insertImageBundle(DepositImageBundle(member, itemId))
    }

    open fun deleteDeposit(member: String, itemId: Long) {
        deleteItem(member, itemId)
        deleteImageBundle(member, itemId)
    }


    /**
     * Only fee, over_limit and daily_threshold are written. An UPDATE that matches no deposits row
     * changes nothing and raises no error.
     */
    @Query("""
        UPDATE deposits
        SET fee = :fee, over_limit = :overAmount, daily_threshold = :dailyAmount
        WHERE member_id LIKE :member AND item_id LIKE :itemId
        """)
    abstract fun saveItemDetails(
            member: String,
            itemId: Long,
            dailyAmount: Double,
            overAmount: Double,
            fee: String?,
            state: String,
            label: String?,
            contraInfo: String?,
            itemRef: String?,
            depositValue: String?
    )

    /**
     * Front image
     */

    @Query("""
        UPDATE item_images SET front_image = :image, front_results_image = :resultsImage
        WHERE member_id LIKE :member AND item_id LIKE :itemId
        """)
    /**
     * Writes the front capture and its results image together. Either one may be null, which
     * clears that column.
     */
    abstract fun saveFrontImages(
            member: String,
            itemId: Long,
            image: ByteArray?,
            resultsImage: ByteArray?
    )

    /**
     * Stores the front hash, the image size and the results text on the deposits row, beside the
     * bytes kept in item_images.
     */
    @Query("""
        UPDATE deposits
        SET front_hash = :frontHash, image_width = :imageWidth, image_height = :imageHeight, trxn_details = :resultsFront
        WHERE member_id LIKE :member AND item_id LIKE :itemId
        """)
    abstract fun saveFrontDetails(
            member: String,
            itemId: Long,
            frontHash: String,
            imageWidth: Int,
            imageHeight: Int,
            resultsFront: String?
    )

    open fun saveFrontCapture(
            member: String,
            itemId: Long,
            image: ByteArray?,
            resultsImage: ByteArray?,
            frontHash: String,
            imageWidth: Int,
            imageHeight: Int,
            resultsFront: String
    ) {
        saveFrontImages(member, itemId, image, resultsImage)
        saveFrontDetails(member, itemId, frontHash, imageWidth, imageHeight, resultsFront)
    }

    /**
     * Back image
     */

    @Query("""
        UPDATE item_images SET back_image = :image, back_results_image = :resultsImage
        WHERE member_id LIKE :member AND item_id LIKE :itemId
        """)
    /**
     * Mirrors saveFrontImages for the back side, and a null argument clears its column.
     */
    abstract fun saveBackImages(
            member: String, itemId: Long,
            image: ByteArray?,
            resultsImage: ByteArray?
    )

    @Query("""
        UPDATE deposits
        SET back_hash = :backHash, back_width = :backWidth, back_height = :backHeight
        WHERE member_id LIKE :member AND item_id LIKE :itemId
        """)
    abstract fun saveBackDetails(
            member: String,
            itemId: Long,
            backHash: String,
            backWidth: Int,
            backHeight: Int
    )

    /**
     * Works like saveFrontCapture but stores no results text for the back side. It writes images
     * first, then hash and size, as two separate updates on rows that createDeposit made.
     */
    open fun saveBackCapture(
            member: String,
            itemId: Long,
            image: ByteArray?,
            resultsImage: ByteArray?,
            backHash: String,
            backWidth: Int,
            backHeight: Int
    ) {
        saveBackImages(member, itemId, image, resultsImage)
        saveBackDetails(member, itemId, backHash, backWidth, backHeight)
    }

    /**
     * Hash
     */

    @Query("UPDATE deposits SET request_hash = :hash WHERE member_id LIKE :member AND item_id LIKE :itemId")
    abstract fun saveHash(member: String, itemId: Long, hash: String?)

    /**
     * Image View Helpers
     */

    @Query("SELECT front_image FROM item_images WHERE member_id LIKE :member AND item_id LIKE :itemId")
    abstract fun loadFrontImage(member: String, itemId: Long): ByteArray?

    /**
     * The column starts as null until a capture is saved; a missing image row also gives null.
     */
    @Query("SELECT back_image FROM item_images WHERE member_id LIKE :member AND item_id LIKE :itemId")
    abstract fun loadBackImage(member: String, itemId: Long): ByteArray?

    @Query("SELECT front_results_image FROM item_images WHERE member_id LIKE :member AND item_id LIKE :itemId")
    abstract fun loadFrontResultsImage(member: String, itemId: Long): ByteArray?

    @Query("SELECT back_results_image FROM item_images WHERE member_id LIKE :member AND item_id LIKE :itemId")
    abstract fun loadBackResultsImage(member: String, itemId: Long): ByteArray?
}
