package app.approvals

import android.os.Parcelable

/**
 * One row of the business approvals list: a payment, template or user waiting for approval,
 * with the flags the list and the approve/decline flow keep on it.
 */
interface ApprovalItem : Parcelable {
    /** 0 for payments, 1 for templates, 2 for users. */
    val type: Int
    val target: Any?
    val approvalItemId: String
    val approvalType: String

    var isSelected: Boolean
    var isExpanded: Boolean
    var isEnabled: Boolean
    var isVisible: Boolean
    var isEditable: Boolean
    var isPending: Boolean
    var isApproved: Boolean
    var isDeclined: Boolean

    /** Whether the user may approve or decline the row, which then shows both buttons. */
    val isActionable: Boolean

    /** Same for every row of a kind, so the rows of a kind share a sticky header. */
    fun rowId(): Long

    /** The kind in capitals, e.g. "PAYMENT". */
    fun label(): String

    fun isSameItem(other: Any?): Boolean

    /** Set from the session's token enforcement; a row under enforcement asks for a VIP token. */
    fun setIsTokenEnforced(tokenEnforced: Boolean)

    fun requiresVipToken(): Boolean

    /** True once the backend has accepted the row's approve or decline. */
    val isCompleted: Boolean

    fun markSuccess(success: Boolean)

    val id: Long
        get() = rowId()

    val sectionName: String?
        get() = label()

    fun isSameAs(other: ApprovalItem?): Boolean = isSameItem(other)
}
