/*
 * Adapter behind a sticky-header list of pending approvals, where each row is a payment (type 0),
 * a template (type 1) or a user (type 2). The constructor calls initialize, which stores the list
 * and collects capitalized section names. getView picks the row layout by type, reuses a recycled
 * view only when its holder has the matching class, and binds through the matching bind method.
 * getHeaderView builds a header from the row type, and the SectionIndexer methods map between
 * positions and indexes into sections. Approve and decline touches set flags on the row item and
 * log an analytics event.
 */
package app.approvals

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.SectionIndexer
import android.widget.TextView
import tracking.AnalyticsTracker
import app.support.ApprovalFormatter
import app.support.DateTimeUtils
import app.theme.BrandingColors
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.adapters.approval.ApprovalRowPayment
import com.banking.bankinglibrary.adapters.approval.ApprovalRowTemplate
import com.banking.bankinglibrary.adapters.approval.ApprovalRowUser
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessPaymentApprovalsDataContainer
import com.banking.bankinglibrary.utils.Utils
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter
import java.util.Locale

/**
 * The list handed to ArrayAdapter is also kept in items, and every lookup in this class reads
 * items through the overridden getItem.
 */
class ApprovalListAdapter(
    context: Context,
    textViewResourceId: Int,
    data: List<ApprovalItem>
) : ArrayAdapter<ApprovalItem>(context, textViewResourceId, data),
    StickyListHeadersAdapter, SectionIndexer {

    /**
     * The source for getItem, getSectionForPosition and getPositionForSection; a null value makes
     * the size checks treat it as empty.
     */
    private var items: List<ApprovalItem>? = null
    private var context: Context? = null
    private var inflater: LayoutInflater? = null
    /**
     * Distinct capitalized section names in the order they first appear in items, for example
     * ["Payments", "Users"]; getSections returns them and section indexes point into this list.
     */
    private val sections = ArrayList<String>()

    init {
        initialize(context, data)
    }

    /**
     * Rows with a null sectionName add no section; names that differ only in case merge into one
     * entry, so "USERS" and "users" both become "Users".
     */
    fun initialize(context: Context?, approvals: List<ApprovalItem>?) {
        this.context = context
        this.items = approvals
        // The inflater is kept so that the row and header builders can inflate layouts later.
        this.inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        for (approval in items ?: emptyList()) {
            var sectionName = approval.sectionName ?: continue
            sectionName = capitalizeWord(sectionName)
            if (!sections.contains(sectionName)) {
                sections.add(sectionName)
            }
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var approvalView: View? = convertView
        val approvalRow = getItem(position)

        // Each branch reuses approvalView only if its holder tag has that branch's holder class;
        // otherwise a new row of that layout is inflated, so a recycled payment row is never bound
        // as a user row.
        when (approvalRow.type) {
            // payment
            0 -> {
                val holder = if (approvalView?.getTag(R.string.view_holder) is PaymentViewHolder) {
                    approvalView.getTag(R.string.view_holder) as PaymentViewHolder
                } else {
                    approvalView = createPaymentRow(approvalView, parent)
                    approvalView?.getTag(R.string.view_holder) as PaymentViewHolder?
                }
                if (holder != null) {
                    // The cast expects every type 0 item to be an ApprovalRowPayment, just as
                    // types 1 and 2 expect ApprovalRowTemplate and ApprovalRowUser.
                    bindPaymentRow(approvalRow as ApprovalRowPayment, holder)
                }
            }
            // template
            1 -> {
                val holder = if (approvalView?.getTag(R.string.view_holder) is TemplateViewHolder) {
                    approvalView.getTag(R.string.view_holder) as TemplateViewHolder
                } else {
                    approvalView = createTemplateRow(approvalView, parent)
                    approvalView?.getTag(R.string.view_holder) as TemplateViewHolder?
                }
                if (holder != null) {
                    bindTemplateRow(approvalRow as ApprovalRowTemplate, holder)
                }
            }
            // user
            2 -> {
                val holder = if (approvalView?.getTag(R.string.view_holder) is UserViewHolder) {
                    approvalView.getTag(R.string.view_holder) as UserViewHolder
                } else {
                    approvalView = createUserRow(approvalView, parent)
                    approvalView?.getTag(R.string.view_holder) as UserViewHolder?
                }
                if (holder != null) {
                    bindUserRow(approvalRow as ApprovalRowUser, holder)
                }
            }
        }

        // The plain tag holds the bound row item, while the holder stays under the
        // R.string.view_holder key, so the two tags do not overwrite each other.
        approvalView?.tag = approvalRow
        return approvalView!!
    }

    /**
     * The header id is the item's own id, so the library draws a new header wherever consecutive
     * items have different ids.
     */
    override fun getHeaderId(position: Int): Long = getItem(position).id

    override fun getHeaderView(position: Int, convertView: View?, parent: ViewGroup): View? {
        // A fresh header is inflated on every call; convertView is not reused.
        val approvalView = inflater?.inflate(R.layout.approval_list_header, null)
        val model = getItem(position)
        val sectionHeader = approvalView?.findViewById<View>(R.id.appoval_info_header) as TextView

        // The header text depends only on the row type, and any type other than 0, 1 or 2 leaves
        // it null.
        val approvalHeader = when (model.type) {
            0 -> Utils.getFormattedString(R.string.payment_approval, ApprovalFormatter.ApprovalTypeNames.getPaymentTypeName())
            1 -> Utils.getFormattedString(R.string.template_approval, ApprovalFormatter.ApprovalTypeNames.getTemplateTypeName())
            2 -> Utils.getFormattedString(R.string.user_approval, ApprovalFormatter.ApprovalTypeNames.getUserTypeName())
            else -> null
        }

        sectionHeader?.text = approvalHeader
        sectionHeader.setBackgroundColor(BrandingColors.getSectionHeaderColor())
        return approvalView
    }

    /**
     * Maps a list position to the index of its section name in sections, or -1 when the row has no
     * sectionName.
     */
    override fun getSectionForPosition(position: Int): Int {
        val pos = when {
            // The position is clamped to the item count, so a position past the end looks up the
            // last item.
            position >= (items?.size ?: 0) -> (items?.size ?: 0) - 1
            // Example: with 4 items, position 10 becomes 3 and position -2 becomes 0 before the
            // lookup.
            position < 0 -> 0
            else -> position
        }
        val item = getItem(pos)
        val sectionName = item.sectionName ?: return -1
        val name = capitalizeWord(sectionName)
        // Because initialize capitalized the names in the same way, a row's name always matches
        // its stored entry.
        return sections.indexOf(name)
    }

    /**
     * The section index is clamped the same way, so with sections ["Payments", "Users"] a request
     * for section 5 looks for the first "Users" row.
     */
    override fun getPositionForSection(section: Int): Int {
        val sectionIndex = when {
            section >= sections.size -> sections.size - 1
            section < 0 -> 0
            else -> section
        }
        for (i in 0 until (items?.size ?: 0)) {
            val row = items!![i]
            // The row name is compared ignoring case, since sections holds capitalized copies and
            // rows keep their original case.
            if (sections[sectionIndex].equals(row.sectionName, ignoreCase = true)) {
                return i
            }
        }
        // Position 0 is the result when no row carries the section name.
        return 0
    }

    override fun getSections(): Array<Any> = sections.toTypedArray<Any>()

    override fun getItem(position: Int): ApprovalItem = items!![position]

    /**
     * The word must be non-empty, because word[0] is read; "pAYMENTS" becomes "Payments", and
     * Locale.ROOT keeps the case mapping the same on every device locale.
     */
    private fun capitalizeWord(word: String): String =
        "${word[0].toString().uppercase(Locale.ROOT)}${word.substring(1).lowercase(Locale.ROOT)}"

    /**
     * The amount must have at least two characters; "$7.5" becomes "$7.50" because its
     * second-to-last character is '.', while "$7.50" is returned as it is.
     */
    private fun appendTrailingZero(amount: String): String =
        if (amount[amount.length - 2] == '.') "${StringBuilder(amount).append("0")}" else amount

    /**
     * The number is split on a literal asterisk and only the piece after the last one is kept, so
     * "****1234" gives "*1234" and "1234" also gives "*1234".
     */
    private fun maskAccount(accountNumber: String): String {
        val parts = accountNumber.split(Regex.fromLiteral("*"), 0)
        val maskedAccount = parts.toList()
        return "*${maskedAccount[maskedAccount.size - 1]}"
    }

    /**
     * A payment shows the ACH credit/debit layout when either ACH total is nonzero; when both are
     * exactly 0.0f, the single due amount is shown instead.
     */
    private fun hasAchFileAmounts(paymentApprovalsDataModel: BusinessPaymentApprovalsDataContainer.Payment): Boolean =
        paymentApprovalsDataModel.achFileCredits != 0.0f || paymentApprovalsDataModel.achFileDebits != 0.0f

    /**
     * The amount keeps its sign and is rounded to two decimals, so -7.5f becomes "-$7.50" and
     * 100.0f becomes "$100.00". There is no grouping.
     */
    private fun formatCurrency(amount: Float): String {
        // Locale.US makes the decimal separator always '.', which appendTrailingZero relies on
        // when it checks the second-to-last character.
        val amountString = String.format(Locale.US, "%.2f", amount)
        return buildString {
            if (amountString.startsWith("-")) {
                append("-$")
                append(amountString.substring(1))
            } else {
                append("$")
                append(amountString)
            }
        }
    }

    /**
     * The label starts with the count and a space, then adds the recipient tag for the first type
     * resource that matches paymentType ignoring case; when no type matches, the result is just
     * the count and a space, such as "3 ".
     */
    private fun formatRecipientLabel(paymentType: String, numRecipients: Int): String {
        val label = StringBuilder()
        label.append(numRecipients).append(" ")

        when {
            Utils.getStringOrNull(R.string.payroll_type).equals(paymentType, ignoreCase = true) -> {
                label.append(Utils.getStringOrNull(R.string.payroll_recipient_tag))
                // The plural is made by adding "s" for any count above 1, so 1 gives the tag alone
                // and 2 gives the tag plus "s".
                if (numRecipients > 1) label.append("s")
            }
            Utils.getStringOrNull(R.string.consumer_type).equals(paymentType, ignoreCase = true) -> {
                label.append(Utils.getStringOrNull(R.string.consumer_recipient_tag))
                if (numRecipients > 1) label.append("s")
            }
            Utils.getStringOrNull(R.string.commercial_type).equals(paymentType, ignoreCase = true) -> {
                label.append(Utils.getStringOrNull(R.string.commercial_recipient_tag))
                if (numRecipients > 1) label.append("s")
            }
            Utils.getStringOrNull(R.string.tax_type).equals(paymentType, ignoreCase = true) -> {
                label.append(Utils.getStringOrNull(R.string.tax_recipient_tag))
                if (numRecipients > 1) label.append("s")
            }
            Utils.getStringOrNull(R.string.child_support_type).equals(paymentType, ignoreCase = true) -> {
                label.append(Utils.getStringOrNull(R.string.child_support_recipient_tag))
                if (numRecipients > 1) label.append("s")
            }
            Utils.getStringOrNull(R.string.web_initiated_type).equals(paymentType, ignoreCase = true) -> {
                label.append(Utils.getStringOrNull(R.string.web_initiated_recipient_tag))
                if (numRecipients > 1) label.append("s")
            }
            // The wire branches choose between separate singular and plural string resources
            // instead of adding "s".
            Utils.getStringOrNull(R.string.domestic_wire_type).equals(paymentType, ignoreCase = true) -> {
                if (numRecipients > 1) {
                    label.append(Utils.getStringOrNull(R.string.domestic_wire_recipients_tag))
                } else {
                    label.append(Utils.getStringOrNull(R.string.domestic_wire_recipient_tag))
                }
            }
            Utils.getStringOrNull(R.string.international_wire_type).equals(paymentType, ignoreCase = true) -> {
                if (numRecipients > 1) {
                    label.append(Utils.getStringOrNull(R.string.domestic_wire_recipients_tag))
                } else {
                    label.append(Utils.getStringOrNull(R.string.domestic_wire_recipient_tag))
                }
            }
        }

        return label.toString()
    }

    /**
     * The analytics event is logged even when item is null, and the two flags are set so that an
     * approved item is never also marked as declined.
     */
    private fun approveItem(item: ApprovalItem?) {
        AnalyticsTracker.trackEvent(IfsAppEvent.PENDING_APPROVALS_APPROVE)
        item?.apply {
            isApproved = true
            isDeclined = false
        }
    }

    /**
     * Mirrors approveItem, setting isDeclined and clearing isApproved so that only one decision
     * flag holds.
     */
    private fun declineItem(item: ApprovalItem?) {
        AnalyticsTracker.trackEvent(IfsAppEvent.PENDING_APPROVALS_DECLINE)
        item?.apply {
            isApproved = false
            isDeclined = true
        }
    }

    /**
     * The row is inflated against parent for its layout parameters but is not attached. Every
     * child lookup is done once here and cached in the holder, so binding never searches the view
     * tree.
     */
    private fun createPaymentRow(approvalView: View?, parent: ViewGroup): View? {
        val paymentApprovalView = inflater?.inflate(R.layout.payment_approval_list_row, parent, false)?.also { view ->
            val holder = PaymentViewHolder().apply {
                nameView = view.findViewById<View>(R.id.payment_info_name) as TextView
                typeView = view.findViewById<View>(R.id.payment_info_type) as TextView
                achCreditsView = view.findViewById<View>(R.id.ach_file_credits) as TextView
                achDebitsView = view.findViewById<View>(R.id.ach_file_debits) as TextView
                dueAmountView = view.findViewById<View>(R.id.payment_info_due_amount) as TextView
                dueDateView = view.findViewById<View>(R.id.payment_info_due_date) as TextView
                achDueDateView = view.findViewById<View>(R.id.ach_info_due_date) as TextView
                recurringIndicator = view.findViewById<View>(R.id.recurring_ind) as ImageView
                amountLayout = view.findViewById<View>(R.id.payment_amt_layout) as View
                achLayout = view.findViewById<View>(R.id.payment_ach_layout) as View
                infoLayout = view.findViewById<View>(R.id.payment_info_layout) as View
                declineView = view.findViewById<View>(R.id.payment_decline_txtview) as TextView
                approveView = view.findViewById<View>(R.id.payment_approve_txtview) as TextView
            }
            // getView checks for this keyed tag when it decides whether a recycled view can be
            // reused.
            view.setTag(R.string.view_holder, holder)
        }
        return paymentApprovalView
    }

    private fun createTemplateRow(approvalView: View?, parent: ViewGroup): View? {
        val templateApprovalView = inflater?.inflate(R.layout.template_approval_list_row, parent, false)?.also { view ->
            val holder = TemplateViewHolder().apply {
                nameView = view.findViewById<View>(R.id.template_info_name) as TextView
                typeView = view.findViewById<View>(R.id.template_info_type) as TextView
                accountView = view.findViewById<View>(R.id.template_info_account_no) as TextView
                headCountView = view.findViewById<View>(R.id.template_info_head_count) as TextView
                declineView = view.findViewById<View>(R.id.template_decline_txtview) as TextView
                approveView = view.findViewById<View>(R.id.template_approve_txtview) as TextView
                infoLayout = view.findViewById<View>(R.id.template_info_layout) as View
            }
            view.setTag(R.string.view_holder, holder)
        }
        return templateApprovalView
    }

    private fun createUserRow(approvalView: View?, parent: ViewGroup): View? {
        val userApprovalView = inflater?.inflate(R.layout.user_approval_list_row, parent, false)?.also { view ->
            val holder = UserViewHolder().apply {
                nameView = view.findViewById<View>(R.id.user_info_name) as TextView
                adminTypeView = view.findViewById<View>(R.id.admin_info_type) as TextView
                declineView = view.findViewById<View>(R.id.user_decline_txtview) as TextView
                approveView = view.findViewById<View>(R.id.user_approve_txtview) as TextView
                infoLayout = view.findViewById<View>(R.id.user_info_layout) as View
            }
            view.setTag(R.string.view_holder, holder)
        }
        return userApprovalView
    }

    /**
     * The user row shows the name and the admin text, then sets which controls appear based on
     * isActionable.
     */
    private fun bindUserRow(user: ApprovalRowUser, holder: UserViewHolder) {
        val userApproval = user.target as BusinessPaymentApprovalsDataContainer.User

        holder.nameView?.text = userApproval.name
        holder.adminTypeView?.text = userApproval.admin

        // approve/decline
        val approveView = holder.approveView
        val declineView = holder.declineView

        // show basic info
        val infoLayout = holder.infoLayout

        // Actionable rows show the approve and decline controls and hide the info layout, and
        // non-actionable rows do the reverse.
        if (user.isActionable) {
            declineView?.visibility = View.VISIBLE
            approveView?.visibility = View.VISIBLE

            // handle decline button
            declineView?.setOnTouchListener { _, _ ->
                declineItem(user)
                // Returning false leaves the touch unconsumed, so the view's own press and click
                // handling still runs.
                false
            }

            // handle approve button
            approveView?.setOnTouchListener { _, _ ->
                approveItem(user)
                false
            }
            infoLayout?.visibility = View.GONE
        } else {
            declineView?.visibility = View.GONE
            approveView?.visibility = View.GONE
            // The listeners are cleared so that a recycled view no longer updates the item it was
            // bound to before.
            declineView?.setOnTouchListener(null)
            approveView?.setOnTouchListener(null)
            infoLayout?.visibility = View.VISIBLE
        }
    }

    /**
     * The payment row shows either the ACH layout or the single amount layout, never both, then
     * applies the same actionable switch as the other rows.
     */
    private fun bindPaymentRow(payment: ApprovalRowPayment, holder: PaymentViewHolder) {
        val paymentApproval = payment.target as BusinessPaymentApprovalsDataContainer.Payment

        holder.nameView?.text = paymentApproval.name
        holder.typeView?.text = paymentApproval.type
        // INVISIBLE keeps the indicator's space in the layout, so rows line up whether or not a
        // payment is recurring.
        holder.recurringIndicator?.visibility = if (paymentApproval.isRecurring) View.VISIBLE else View.INVISIBLE
        if (hasAchFileAmounts(paymentApproval)) {
            holder.amountLayout?.visibility = View.GONE
            holder.achLayout?.visibility = View.VISIBLE
            // Both totals go through formatCurrency first, so -7.5f is shown as "-$7.50".
            holder.achCreditsView?.text = this.appendTrailingZero(this.formatCurrency(paymentApproval.achFileCredits))
            holder.achDebitsView?.text = this.appendTrailingZero(this.formatCurrency(paymentApproval.achFileDebits))
            // A null date clears any text from a recycled row.
            holder.achDueDateView?.text = ""
            paymentApproval.date?.also { anyIsoDueDate ->
                holder.achDueDateView?.text = DateTimeUtils.convertIsoToUs(anyIsoDueDate)
            }
        } else {
            holder.amountLayout?.visibility = View.VISIBLE
            holder.achLayout?.visibility = View.GONE
            holder.dueAmountView?.text = this.appendTrailingZero(this.formatCurrency(paymentApproval.amount))
            // The due date is blanked first for the same reason as the ACH date, so a payment
            // without a date does not show a recycled row's date.
            holder.dueDateView?.text = ""
            paymentApproval.date?.also { anyIsoDueDate ->
                holder.dueDateView?.text = DateTimeUtils.convertIsoToUs(anyIsoDueDate)
            }
        }
        // approve/decline
        val approveView = holder.approveView
        val declineView = holder.declineView

        // show basic info
        val infoLayout = holder.infoLayout

        // The listeners capture this payment and are set again on each bind, so a reused view
        // always acts on the row it currently shows.
        if (payment.isActionable) {
            declineView?.visibility = View.VISIBLE
            approveView?.visibility = View.VISIBLE

            // handle decline button
            declineView?.setOnTouchListener { view, event ->
                declineItem(payment)
                false
            }

            // handle approve button
            approveView?.setOnTouchListener { view, event ->
                approveItem(payment)
                false
            }
            infoLayout?.visibility = View.GONE
        } else {
            declineView?.visibility = View.GONE
            approveView?.visibility = View.GONE
            declineView?.setOnTouchListener(null)
            approveView?.setOnTouchListener(null)
            infoLayout?.visibility = View.VISIBLE
        }
    }

    /**
     * The template row shows the name, the type, the masked account and a recipient count label,
     * then applies the same actionable switch.
     */
    private fun bindTemplateRow(template: ApprovalRowTemplate, holder: TemplateViewHolder) {
        val templateApproval = template.target as BusinessPaymentApprovalsDataContainer.Template

        holder.nameView?.text = templateApproval.name
        holder.typeView?.text = templateApproval.type

        // A null account or type leaves that field empty.
        holder.accountView?.text = ""
        holder.headCountView?.text = ""
        templateApproval.account?.also {
            holder.accountView?.text = this.maskAccount(it)
        }
        templateApproval.type?.also {
            // The template type chooses the recipient wording, for example 3 payroll recipients
            // gives "3 " plus the payroll tag plus "s".
            holder.headCountView?.text = formatRecipientLabel(it, templateApproval.numOfRecipients)
        }

        // approve/decline
        val approveView = holder.approveView
        val declineView = holder.declineView

        // show basic info
        val infoLayout = holder.infoLayout

        // Same switch as the other rows: actionable templates hide the info layout behind the
        // approve and decline controls.
        if (template.isActionable) {
            declineView?.visibility = View.VISIBLE
            approveView?.visibility = View.VISIBLE

            // handle decline button
            declineView?.setOnTouchListener { view, event ->
                declineItem(template)
                false
            }

            // handle approve button
            approveView?.setOnTouchListener { view, event ->
                approveItem(template)
                false
            }
            infoLayout?.visibility = View.GONE
        } else {
            declineView?.visibility = View.GONE
            approveView?.visibility = View.GONE
            declineView?.setOnTouchListener(null)
            approveView?.setOnTouchListener(null)
            infoLayout?.visibility = View.VISIBLE
        }
    }

    /**
     * Child views of a payment row, filled once by createPaymentRow and read by bindPaymentRow on
     * every bind.
     */
    class PaymentViewHolder : BaseViewHolder() {
        var nameView: TextView? = null
        var typeView: TextView? = null
        var achCreditsView: TextView? = null
        var achDebitsView: TextView? = null
        var dueAmountView: TextView? = null
        var dueDateView: TextView? = null
        var achDueDateView: TextView? = null
        var recurringIndicator: ImageView? = null
        var amountLayout: View? = null
        var achLayout: View? = null
        var declineView: TextView? = null
        var approveView: TextView? = null
        var infoLayout: View? = null
    }

    /**
     * Child views of a template row, filled by createTemplateRow.
     */
    class TemplateViewHolder : BaseViewHolder() {
        var nameView: TextView? = null
        var typeView: TextView? = null
        var accountView: TextView? = null
        var headCountView: TextView? = null
        var declineView: TextView? = null
        var approveView: TextView? = null
        var infoLayout: View? = null
    }

    /**
     * Child views of a user row, filled by createUserRow.
     */
    class UserViewHolder : BaseViewHolder() {
        var nameView: TextView? = null
        var adminTypeView: TextView? = null
        var declineView: TextView? = null
        var approveView: TextView? = null
        var infoLayout: View? = null
    }

    /**
     * Common supertype of the three holders; the getTag type checks in getView tell them apart.
     */
    abstract class BaseViewHolder
}
