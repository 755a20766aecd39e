/*
 * Wraps one BusinessPaymentApprovalsDataContainer.Template as an ApprovalItem. It has the same
 * flag set and Parcel layout as the payment and user rows, and differs only in the wrapped type
 * and in rowId and type being 1. The id and approval type are read through from the template, and
 * the flags sit in private backing fields. The Parcel constructor and writeToParcel move the
 * template followed by seven flag bytes, so approval, decline and completion are false on a
 * rebuilt row.
 */
package com.banking.bankinglibrary.adapters.approval

import android.os.Parcel
import android.os.Parcelable
import app.approvals.ApprovalItem
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessPaymentApprovalsDataContainer

class ApprovalRowTemplate : ApprovalItem, Parcelable {

    /**
     * Every template row shares this value; isSameItem, not rowId, separates one template from
     * another.
     */
    override fun rowId(): Long = 1

    override fun label(): String = "TEMPLATE"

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
        get() = template
    override val type: Int
        get() = 1

    /**
     * Gives an empty string when no template is wrapped, never null.
     */
    override val approvalItemId: String
        get() = template?.approvalItemId ?: ""

    override val approvalType: String
        get() = template?.approvalType ?: ""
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

    /**
     * Null is allowed here; approvalItemId, approvalType and hashCode each handle it, and target
     * then returns null.
     */
    internal var template: BusinessPaymentApprovalsDataContainer.Template? = null

    override var isEditable: Boolean
        get() = editable
        set(editable) {
            this.editable = editable
        }

    /**
     * All flags default to false; only the template is supplied.
     */
    internal constructor(template: BusinessPaymentApprovalsDataContainer.Template?) {
        this.template = template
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

    override fun setIsTokenEnforced(tokenEnforced: Boolean) {
        this.tokenEnforced = tokenEnforced
    }

    override fun requiresVipToken(): Boolean = tokenEnforced

    override val isCompleted: Boolean
        get() = completed

    /**
     * The most recent call decides isCompleted, whether it passes true or false.
     */
    override fun markSuccess(success: Boolean) {
        completed = success
    }
    
    /**
     * Rows match only when both are exactly ApprovalRowTemplate and their templates have equal
     * approvalItemId values. Two rows with null templates count as equal.
     */
    override fun isSameItem(other: Any?): Boolean {
        if (this === other) return true
        return if (other == null || ApprovalRowTemplate::class.java != other.javaClass) false else template?.approvalItemId == (other as ApprovalRowTemplate).template?.approvalItemId
    }

    /**
     * Returns 0 when template is null, otherwise the template's own hash.
     */
    public override fun hashCode(): Int {
        return template.hashCode()
    }

    /**
     * The read order must mirror writeToParcel byte for byte: template, then selected, expanded,
     * enabled, visible, editable, pending and tokenEnforced. Reordering only one of the two
     * methods shifts every later flag.
     */
    constructor(`in`: Parcel) {
        template = `in`.readParcelable(ApprovalRowTemplate::class.java.classLoader)
        selected = `in`.readByte().toInt() != 0
        expanded = `in`.readByte().toInt() != 0
        enabled = `in`.readByte().toInt() != 0
        visible = `in`.readByte().toInt() != 0
        editable = `in`.readByte().toInt() != 0
        pending = `in`.readByte().toInt() != 0
        tokenEnforced = `in`.readByte().toInt() != 0
    }

    /**
     * Most flags are written through their public getters, which return the same backing fields
     * that the constructor fills.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(template, flags)
        dest.writeByte((if (isSelected) 1 else 0).toByte())
        dest.writeByte((if (isExpanded) 1 else 0).toByte())
        dest.writeByte((if (isEnabled) 1 else 0).toByte())
        dest.writeByte((if (isVisible) 1 else 0).toByte())
        dest.writeByte((if (isEditable) 1 else 0).toByte())
        dest.writeByte((if (isPending) 1 else 0).toByte())
        dest.writeByte((if (tokenEnforced) 1 else 0).toByte())
    }

    /**
     * Returning 0 declares no special objects, such as file descriptors, in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {

        /**
         * JvmField makes this a static field, so the platform can find it by name when
         * unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ApprovalRowTemplate> = object : Parcelable.Creator<ApprovalRowTemplate> {
            override fun createFromParcel(`in`: Parcel): ApprovalRowTemplate {
                return ApprovalRowTemplate(`in`)
            }

            override fun newArray(size: Int): Array<ApprovalRowTemplate?> {
                return arrayOfNulls(size)
            }
        }
    }
}
