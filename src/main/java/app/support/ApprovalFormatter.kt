/*
 * Turns server payments, templates and users into approval rows and gives each row type a display
 * name. The add functions append one row per entry, in list order, and pass each through
 * restoreSelection, which reads the item stored by setSelectedItem. That item is shared state, so
 * it must be set before the rows are rebuilt for its flags to carry over.
 */
package app.support

import app.approvals.ApprovalItem
import com.banking.bankinglibrary.adapters.approval.ApprovalRowPayment
import com.banking.bankinglibrary.adapters.approval.ApprovalRowTemplate
import com.banking.bankinglibrary.adapters.approval.ApprovalRowUser
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessPaymentApprovalsDataContainer
import java.util.Locale

/**
 * Names and rows for the business approvals list.
 */
object ApprovalFormatter {

    object ApprovalTypeNames {
        /** The row the user had selected; rows rebuilt for the same item keep its flags. */
        private var selectedItem: ApprovalItem? = null

        /**
         * The item stays stored until replaced; passing null stops any flags from being restored.
         */
        fun setSelectedItem(item: ApprovalItem?) {
            selectedItem = item
        }

        /**
         * The row is built without data, only to read its type's label.
         */
        fun getPaymentTypeName(): String = name(ApprovalRowPayment(null))

        fun getTemplateTypeName(): String = name(ApprovalRowTemplate(null))

        fun getUserTypeName(): String = name(ApprovalRowUser(null))

        /** "Payment", "Template" or "User" for the row types 0, 1 and 2; null for any other. */
        fun getTypeName(type: Int): String? = when (type) {
            0 -> getPaymentTypeName()
            1 -> getTemplateTypeName()
            2 -> getUserTypeName()
            else -> null
        }

        internal fun addPayments(rows: MutableList<ApprovalItem>, payments: List<BusinessPaymentApprovalsDataContainer.Payment>) {
            payments.forEach { rows.add(restoreSelection(ApprovalRowPayment(it))) }
        }

        internal fun addTemplates(rows: MutableList<ApprovalItem>, templates: List<BusinessPaymentApprovalsDataContainer.Template>) {
            templates.forEach { rows.add(restoreSelection(ApprovalRowTemplate(it))) }
        }

        internal fun addUsers(rows: MutableList<ApprovalItem>, users: List<BusinessPaymentApprovalsDataContainer.User>) {
            users.forEach { rows.add(restoreSelection(ApprovalRowUser(it))) }
        }

        /**
         * Only a row that isSameAs the stored item takes its selected, pending, approved and
         * declined flags; any other row is returned as built.
         */
        private fun restoreSelection(row: ApprovalItem): ApprovalItem {
            val selected = selectedItem
            if (selected != null && row.isSameAs(selected)) {
                row.isSelected = selected.isSelected
                row.isPending = selected.isPending
                row.isApproved = selected.isApproved
                row.isDeclined = selected.isDeclined
            }
            return row
        }

        /**
         * For example, a label of "PAYMENT" becomes "payment" and then "Payment".
         */
        private fun name(row: ApprovalItem): String =
            row.label().lowercase(Locale.ROOT).replaceFirstChar { it.titlecase(Locale.ROOT) }
    }
}
