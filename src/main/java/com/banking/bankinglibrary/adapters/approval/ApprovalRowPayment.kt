/*
 * Wraps one BusinessPaymentApprovalsDataContainer.Payment as an ApprovalItem that holds row flags
 * beside the payment itself. The id and approval type are read through from the wrapped payment,
 * while rowId and type are fixed at 0 for every instance of this class. The overridden properties
 * expose private backing fields, and the Parcel constructor and writeToParcel move those same
 * fields. A rebuilt row therefore keeps its payment and those flags, but approval, decline and
 * completion start false again.
 */
package com.banking.bankinglibrary.adapters.approval

import android.os.Parcel
import android.os.Parcelable
import app.approvals.ApprovalItem
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessPaymentApprovalsDataContainer

class ApprovalRowPayment : ApprovalItem, Parcelable {

    /**
     * This value is constant for the class, so every payment row reports 0; isSameItem, not this
     * value, tells two payments apart.
     */
    override fun rowId(): Long = 0

    override fun label(): String = "PAYMENT"

    override var isSelected: Boolean
        get() = selected
        set(selected) {
            this.selected = selected
        }
    override var isExpanded: Boolean
        get() = expanded
        set(expanded) {
            this.expanded = expanded
        }
    override var isEnabled: Boolean
        get() = enabled
        set(enabled) {
            this.enabled = enabled
        }
    override var isVisible: Boolean
        get() = visible
        set(visible) {
            this.visible = visible
        }
    override val target: Any?
        get() = payment
    override val type: Int
        get() = 0

    /**
     * Falls back to an empty string when no payment is wrapped, so callers always receive a
     * non-null id.
     */
    override val approvalItemId: String
        get() = payment?.approvalItemId ?: ""

    override val approvalType: String
        get() = payment?.approvalType ?: ""
    override var isPending: Boolean
        get() = pending
        set(pending) {
            this.pending = pending
        }

    // Set by the approve and decline buttons and cleared once the result is shown; not parcelled.
    override var isApproved: Boolean = false

    override var isDeclined: Boolean = false

    // A row swiped into the selected state shows its approve and decline buttons.
    override val isActionable: Boolean
        get() = selected

    internal var payment: BusinessPaymentApprovalsDataContainer.Payment? = null

    override var isEditable: Boolean
        get() = editable
        set(editable) {
            this.editable = editable
        }

    /**
     * Only the payment is set here; every flag starts false until the owner sets it.
     */
    internal constructor(payment: BusinessPaymentApprovalsDataContainer.Payment?) {
        this.payment = payment
    }

    private var selected = false

    private var expanded = false

    private var enabled = false

    private var visible = false

    private var editable = false

    private var pending = false

    private var tokenEnforced = false

    // Like isApproved, not parcelled.
    private var completed = false

    /**
     * Recorded per row and read back through requiresVipToken; unlike the other flags it has no
     * property, only this setter.
     */
    override fun setIsTokenEnforced(tokenEnforced: Boolean) {
        this.tokenEnforced = tokenEnforced
    }

    override fun requiresVipToken(): Boolean = tokenEnforced

    override val isCompleted: Boolean
        get() = completed

    /**
     * Passing false clears an earlier success, so the last call wins.
     */
    override fun markSuccess(success: Boolean) {
        completed = success
    }
    
    override fun isSameItem(other: Any?): Boolean {
        if (this === other) return true
        // Requires exactly the same runtime class, then compares the approvalItemId of the wrapped
        // payments. Two rows that both wrap a null payment compare as the same item. A payment row
        // never matches a template row, even when their ids are equal.
        return if (other == null || ApprovalRowPayment::class.java != other.javaClass) false else payment?.approvalItemId == (other as ApprovalRowPayment).payment?.approvalItemId
    }

    /**
     * The nullable hashCode yields 0 when payment is null, so every row without a payment shares
     * that hash.
     */
    public override fun hashCode(): Int {
        return payment.hashCode()
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: payment first, then selected,
     * expanded, enabled, visible, editable, pending, tokenEnforced. Reordering either side silently swaps flags.
     */
    constructor(`in`: Parcel) {
        payment = `in`.readParcelable(ApprovalRowPayment::class.java.classLoader)
        selected = `in`.readByte().toInt() != 0
        expanded = `in`.readByte().toInt() != 0
        enabled = `in`.readByte().toInt() != 0
        visible = `in`.readByte().toInt() != 0
        editable = `in`.readByte().toInt() != 0
        pending = `in`.readByte().toInt() != 0
        tokenEnforced = `in`.readByte().toInt() != 0
    }

    /**
     * Each flag takes one byte, 1 for true and 0 for false; the reading constructor treats any
     * nonzero byte as true.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(payment, flags)
        dest.writeByte((if (isSelected) 1 else 0).toByte())
        dest.writeByte((if (isExpanded) 1 else 0).toByte())
        dest.writeByte((if (isEnabled) 1 else 0).toByte())
        dest.writeByte((if (isVisible) 1 else 0).toByte())
        dest.writeByte((if (isEditable) 1 else 0).toByte())
        dest.writeByte((if (isPending) 1 else 0).toByte())
        dest.writeByte((if (tokenEnforced) 1 else 0).toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        /**
         * JvmField exposes CREATOR as a static field, which is where the Android Parcelable
         * machinery looks it up.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ApprovalRowPayment> = object : Parcelable.Creator<ApprovalRowPayment> {
            override fun createFromParcel(`in`: Parcel): ApprovalRowPayment {
                return ApprovalRowPayment(`in`)
            }

            // Every slot in the returned array starts null.
            override fun newArray(size: Int): Array<ApprovalRowPayment?> {
                return arrayOfNulls(size)
            }
        }
    }
}
