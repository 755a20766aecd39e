package app.transfer.ui

import android.content.Context
import com.banking.bankinglibrary.model.datacontainer.intraFI.IntraFIRecipientBaseDataContainer
import com.banking.bankinglibrary.utils.TransferUtils

/**
 * Equality is based on the recipient id, but hashCode uses the whole response object.
 */
class IntraFIRecipientItem(val intraFIRecipientResponse: IntraFIRecipientBaseDataContainer?) : TransferListItem {
    /**
     * selected and highlighted are per-instance UI state and do not affect equality.
     */
    private var selected = false
    private var highlighted = false
    override fun getType(): Int {
        return TYPE_RECIPIENT
    }

    override fun getCategory(): String? {
        return "RECIPIENT"
    }

    override fun getId(): String? {
        return this.intraFIRecipientResponse?.id
    }

    override fun getAccountType(): String? {
        return intraFIRecipientResponse?.accountType
    }

    override fun getDisplayName(): String? {
        return intraFIRecipientResponse?.intraFIRecipientName
    }

    fun isSelected(): Boolean {
        return selected
    }

    override fun setChecked(selected: Boolean) {
        this.selected = selected
    }

    fun isHighlighted(): Boolean {
        return highlighted
    }

    override fun setHighlighted(highlighted: Boolean) {
        this.highlighted = highlighted
    }

    override fun getTarget(): Any? {
        return this.intraFIRecipientResponse
    }

    override fun describe(context: Context): TransferUtils.StringPair? {
        // Returns a pair with both values null rather than null itself, so callers get an object
        // but no label text.
        return TransferUtils.StringPair(null, null)
    }

    override fun getDisplayNumber(): String? {
        return null
    }

    override fun getFiAccountType(): String? {
        return intraFIRecipientResponse?.accountType
    }

    override fun isHeader(): Boolean {
        return false
    }

    override fun isReadOnly(): Boolean {
        return false
    }

    override fun hashCode(): Int {
        // Items whose responses have the same id but different contents are equal yet may hash
        // differently. Hash-based collections can then miss matches.
        return if (this.intraFIRecipientResponse != null) this.intraFIRecipientResponse.hashCode() else 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is IntraFIRecipientItem) {
            // Two items with null ids, including items with a null response, count as equal.
            return this.intraFIRecipientResponse?.id == other.getId()
        }
        return false
    }

    companion object {
        const val TYPE_RECIPIENT = 1
    }
}
