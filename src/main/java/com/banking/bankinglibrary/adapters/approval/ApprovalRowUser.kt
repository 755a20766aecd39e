/*
 * Wraps one BusinessPaymentApprovalsDataContainer.User as an ApprovalItem, mirroring the payment
 * and template rows with rowId and type fixed at 2. The user's approvalItemId and approvalType are
 * exposed directly, and row flags are held in private fields behind the overridden properties. The
 * Parcel pair writes and reads the user plus seven flag bytes, so that state survives parcelling.
 * Approval, decline and completion are not carried and reset.
 */
package com.banking.bankinglibrary.adapters.approval

import android.os.Parcel
import android.os.Parcelable
import app.approvals.ApprovalItem
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessPaymentApprovalsDataContainer

class ApprovalRowUser : ApprovalItem, Parcelable {

    /**
     * All user rows share this value, which differs from the 0 used by payment rows and the 1 used
     * by template rows.
     */
    override fun rowId(): Long = 2

    override fun label(): String = "USER"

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
        get() = user
    override val type: Int
        get() = 2

    /**
     * Reads through to the wrapped user and gives an empty string when user is null.
     */
    override val approvalItemId: String
        get() = user?.approvalItemId ?: ""

    override val approvalType: String
        get() = user?.approvalType ?: ""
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

    internal var user: BusinessPaymentApprovalsDataContainer.User? = null

    override var isEditable: Boolean
        get() = editable
        set(editable) {
            this.editable = editable
        }

    /**
     * Every flag starts false; only the user is supplied.
     */
    internal constructor(user: BusinessPaymentApprovalsDataContainer.User?) {
        this.user = user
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
     * Stored only so that requiresVipToken can return it and the parcel can carry it.
     */
    override fun setIsTokenEnforced(tokenEnforced: Boolean) {
        this.tokenEnforced = tokenEnforced
    }

    override fun requiresVipToken(): Boolean = tokenEnforced

    override val isCompleted: Boolean
        get() = completed

    /**
     * Passing false resets completed, so a later failure overrides an earlier success.
     */
    override fun markSuccess(success: Boolean) {
        completed = success
    }



    /**
     * Needs the identical class and an equal approvalItemId on the wrapped users. Two rows with
     * null users compare as the same.
     */
    override fun isSameItem(other: Any?): Boolean {
        if (this === other) return true
        return if (other == null || ApprovalRowUser::class.java != other.javaClass) false else user?.approvalItemId == (other as ApprovalRowUser).user?.approvalItemId
    }

    /**
     * Delegates to the user object and returns 0 when user is null.
     */
    public override fun hashCode(): Int {
        return user.hashCode()
    }

    /**
     * Reads in writeToParcel's order: user, then selected, expanded, enabled, visible, editable,
     * pending and tokenEnforced. This class's class loader is passed so that the user's Parcelable
     * class can be loaded.
     */
    constructor(`in`: Parcel) {
        user = `in`.readParcelable(ApprovalRowUser::class.java.classLoader)
        selected = `in`.readByte().toInt() != 0
        expanded = `in`.readByte().toInt() != 0
        enabled = `in`.readByte().toInt() != 0
        visible = `in`.readByte().toInt() != 0
        editable = `in`.readByte().toInt() != 0
        pending = `in`.readByte().toInt() != 0
        tokenEnforced = `in`.readByte().toInt() != 0
    }

    /**
     * Writes one byte per flag, 1 or 0, and any nonzero byte is read back as true.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(user, flags)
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
         * JvmField makes CREATOR a real static field, as Parcelable requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ApprovalRowUser> = object : Parcelable.Creator<ApprovalRowUser> {
            override fun createFromParcel(`in`: Parcel): ApprovalRowUser {
                return ApprovalRowUser(`in`)
            }

            override fun newArray(size: Int): Array<ApprovalRowUser?> {
                return arrayOfNulls(size)
            }
        }
    }
}
