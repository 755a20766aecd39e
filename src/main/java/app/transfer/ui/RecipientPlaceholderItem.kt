/*
 * Represents an empty recipient row of type 90 in the "RECIPIENT" category that carries no data.
 * Every getter returns null or false, and the setters discard their input. Equality and hash
 * depend only on the runtime class, so any two instances are interchangeable.
 */
package app.transfer.ui

import android.content.Context
import com.banking.bankinglibrary.utils.TransferUtils

class RecipientPlaceholderItem : TransferListItem {

    override fun getType(): Int {
        return 90
    }

    override fun getCategory(): String? {
        return "RECIPIENT"
    }

    override fun getId(): String? {
        return null
    }

    override fun getAccountType(): String? {
        return null
    }

    override fun getDisplayName(): String? {
        return null
    }

    override fun isSelected(): Boolean {
        return false
    }

    /**
     * Ignores the argument, so isSelected stays false after any call.
     */
    override fun setSelected(selected: Boolean) {}
    fun isHighlighted(): Boolean {
        return false
    }

    override fun setHighlighted(highlighted: Boolean) {}
    override fun getTarget(): Any? {
        return null
    }

    override fun describe(context: Context): TransferUtils.StringPair? {
        // Unlike IntraFIRecipientItem, returns null itself rather than a pair of nulls.
        return null
    }

    override fun getDisplayNumber(): String? {
        return null
    }

    override fun getFiAccountType(): String? {
        return null
    }

    override fun isHeader(): Boolean {
        return false
    }

    override fun isReadOnly(): Boolean {
        return false
    }

    override fun hashCode(): Int {
        return this.javaClass.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        // Compares runtime classes, so an instance of a subclass is never equal to a plain one.
        return this === other || other != null && other.javaClass == this.javaClass
    }
}
