/*
 * Wraps an intra-FI recipient container as a transfer-list row of type TYPE_RECIPIENT in the
 * "RECIPIENT" category. Identity getters read through to the wrapped container and yield null when
 * it is null. Selection, highlight and removal flags live in plain mutable fields that callers set
 * and read back. Equality rests only on the recipient id.
 */
package app.transfer.ui

import android.content.Context
import com.banking.bankinglibrary.model.datacontainer.intraFI.IntraFIRecipientBaseDataContainer
import com.banking.bankinglibrary.utils.TransferUtils

class IntraFIRecipientItem(val intraFIRecipientResponse: IntraFIRecipientBaseDataContainer?) : TransferListItem {
    /**
     * selected, highlighted and the remove state are per-instance UI state and do not affect
     * equality.
     */
    private var selected = false
    private var highlighted = false
    private var removePressed = false
    private var markedForRemoval = false
    private var swiped = false
    override fun getType(): Int {
        return TYPE_RECIPIENT
    }

    override fun getCategory(): String? {
        return "RECIPIENT"
    }

    override fun getId(): String? {
        // Null when the container or its id is null.
        return this.intraFIRecipientResponse?.id
    }

    override fun getAccountType(): String? {
        return intraFIRecipientResponse?.accountType
    }

    override fun getDisplayName(): String? {
        return intraFIRecipientResponse?.intraFIRecipientName
    }

    override fun isSelected(): Boolean {
        return selected
    }

    override fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    fun isHighlighted(): Boolean {
        return highlighted
    }

    override fun setHighlighted(highlighted: Boolean) {
        this.highlighted = highlighted
    }

    override fun isRemovePressed(): Boolean {
        return removePressed
    }

    override fun setRemovePressed(pressed: Boolean) {
        this.removePressed = pressed
    }

    override fun isMarkedForRemoval(): Boolean {
        return markedForRemoval
    }

    override fun setMarkedForRemoval(marked: Boolean) {
        this.markedForRemoval = marked
    }

    override fun setSwiped(swiped: Boolean) {
        this.swiped = swiped
    }

    override fun getTarget(): Any? {
        return this.intraFIRecipientResponse
    }

    /**
     * Returns a pair of two nulls rather than a null pair, so callers get an object back but no
     * text.
     */
    override fun describe(context: Context): TransferUtils.StringPair? {
        return TransferUtils.StringPair(null, null)
    }

    override fun getDisplayNumber(): String? {
        return null
    }

    override fun getFiAccountType(): String? {
        // Reads the same field as getAccountType, so both always agree.
        return intraFIRecipientResponse?.accountType
    }

    override fun isHeader(): Boolean {
        return false
    }

    override fun isReadOnly(): Boolean {
        return false
    }

    override fun hashCode(): Int {
        // A null container hashes to 0; otherwise the hash is the container's own hash.
        return if (this.intraFIRecipientResponse != null) this.intraFIRecipientResponse.hashCode() else 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is IntraFIRecipientItem) {
            // Compares ids through safe calls, so two items whose ids are both null, including
            // items with no container, count as equal.
            return this.intraFIRecipientResponse?.id == other.getId()
        }
        return false
    }

    companion object {
        /**
         * Differs from the placeholder row's type of 90, so getType alone can tell the two row
         * kinds apart.
         */
        const val TYPE_RECIPIENT = 1
    }
}
