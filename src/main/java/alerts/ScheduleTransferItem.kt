/*
 * Defines an abstract scheduled transfer record whose subclasses supply every field, including two
 * flags for the remove control, and gives all subclasses value-based equality and hashing over
 * those same fields. equals and hashCode read each abstract property through its getter, so their
 * results follow whatever a subclass returns at the moment of the call.
 */
package alerts

import com.banking.bankinglibrary.model.datacontainer.SRTConfigurationData
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition

abstract class ScheduleTransferItem {
    abstract val id: String
    abstract val transferDate: String?
    abstract val fromAccount: String?
    abstract val toAccount: String?
    abstract val recipientId: String?
    abstract val memoText: String?
    abstract val amount: String?
    abstract val frequencyText: String?
    abstract val frequency: SubscriptionFrequencyCondition.RepeatFrequency?
    abstract val configData: SRTConfigurationData?
    abstract val type: Int
    /**
     * isShowingRemove and isMarkedForRemoval take part in equals and hashCode, so two items with
     * identical transfer data but different remove state compare unequal.
     */
    abstract val isShowingRemove: Boolean
    abstract val isMarkedForRemoval: Boolean
    abstract fun setShowRemove(showRemove: Boolean)
    abstract val fromAccountId: String?
    abstract val toAccountId: String?
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares runtime classes, so instances of two different subclasses are never equal even
        // when every field matches.
        if (javaClass != other?.javaClass) return false
        other as ScheduleTransferItem
        if (id != other.id) return false
        if (transferDate != other.transferDate) return false
        if (fromAccount != other.fromAccount) return false
        if (toAccount != other.toAccount) return false
        if (recipientId != other.recipientId) return false
        if (memoText != other.memoText) return false
        if (amount != other.amount) return false
        if (frequencyText != other.frequencyText) return false
        if (frequency != other.frequency) return false
        if (configData != other.configData) return false
        if (type != other.type) return false
        if (isShowingRemove != other.isShowingRemove) return false
        if (isMarkedForRemoval != other.isMarkedForRemoval) return false
        if (fromAccountId != other.fromAccountId) return false
        if (toAccountId != other.toAccountId) return false
        return true
    }
    override fun hashCode(): Int {
        // Each step multiplies the running result by 31 and adds the next field's hash, with a
        // null field adding 0; it uses exactly the fields equals checks, so equal items hash
        // alike.
        var result = id.hashCode()
        result = 31 * result + (transferDate?.hashCode() ?: 0)
        result = 31 * result + (fromAccount?.hashCode() ?: 0)
        result = 31 * result + (toAccount?.hashCode() ?: 0)
        result = 31 * result + (recipientId?.hashCode() ?: 0)
        result = 31 * result + (memoText?.hashCode() ?: 0)
        result = 31 * result + (amount?.hashCode() ?: 0)
        result = 31 * result + (frequencyText?.hashCode() ?: 0)
        result = 31 * result + (frequency?.hashCode() ?: 0)
        result = 31 * result + (configData?.hashCode() ?: 0)
        result = 31 * result + type
        result = 31 * result + isShowingRemove.hashCode()
        result = 31 * result + isMarkedForRemoval.hashCode()
        result = 31 * result + (fromAccountId?.hashCode() ?: 0)
        result = 31 * result + (toAccountId?.hashCode() ?: 0)
        return result
    }
}
