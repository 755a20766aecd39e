/*
 * Turns remote deposit transactions into one flat RecyclerView list in which string headers are
 * interleaved with transaction rows. buildItems walks the checks in the order given and derives a
 * group key for each: the Pending label for submitted checks, otherwise a short formatted date. It
 * inserts that key as a header whenever it differs from the previous key. getItemViewType tells
 * the two kinds apart by the runtime type of each entry, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills in headers and rows.
 */
package com.banking.bankinglibrary.adapters

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.support.AccessibilityHelper
import app.support.DateTimeUtils
import app.support.RdcUtils
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.datacontainer.RDC.RemoteDepositStatus
import com.banking.bankinglibrary.model.datacontainer.RDC.RemoteDepositTransaction
import com.banking.bankinglibrary.utils.Utils

class RemoteDepositTransactionAdapter(
    context: Context?,
    checks: List<RemoteDepositTransaction>,
    private val onItemClickListener: OnTransactionClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<Any>() // Header strings mixed with transactions

    private lateinit var inflater: LayoutInflater

    init {
        // inflater belongs to this adapter instance and supplies the context for header labels.
        inflater = LayoutInflater.from(context)
        // buildItems reads inflater.context, so this call must stay after the inflater assignment.
        buildItems(checks)
    }

    fun updateChecks(checks: List<RemoteDepositTransaction>) {
        buildItems(checks)
    }

    /**
     * The whole list is rebuilt from scratch and then redrawn with notifyDataSetChanged, so
     * updateChecks replaces everything rather than appending.
     */
    fun buildItems(checks: List<RemoteDepositTransaction>) {
        items.clear()
        var lastDate: String? = null
        checks.forEach { check ->
            val date = if (check.status == RemoteDepositStatus.SUBMITTED) {
                inflater.context.getString(R.string.Pending)
            } else {
                DateTimeUtils.formatDateWithPattern(check.transactionDate, "E, MMM d")
            }

            // Add header if date changes
            if (date != lastDate) {
                lastDate = date
                items.add(date)
            }

            items.add(check)
        }
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // 0 marks a header and 1 a transaction; onCreateViewHolder branches on these same values.
        return if (items[position] is String) 0 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val view = inflater.inflate(R.layout.ensenta_modern_ui_account_list_header, parent, false)
            HeaderViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.ensenta_modern_ui_check_history_item_cell, parent, false)
            CheckViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            holder.setTitle(items[position] as String)
        } else if (holder is CheckViewHolder) {
            val isLast = position == items.size - 1
            // Items [H1, A, B, H2, C]: A is followed by B, so its divider is hidden. B is followed
            // by header H2, so its divider is shown. C is last, so its divider is hidden.
            val nextIsHeaderOrLast = (position + 1 >= items.size) || (items[position + 1] is String)

            holder.bind(items[position] as RemoteDepositTransaction,onItemClickListener)
            // Show divider only after the last item of a group, but not at the end of the list
            if (!nextIsHeaderOrLast || isLast) {
                holder.divider.setVisibility(View.GONE)
            } else {
                holder.divider.setVisibility(View.VISIBLE)
            }
        }
    }

    override fun getItemCount(): Int = items.size

    /** --- ViewHolders --- **/
    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.account_info_header)
        fun setTitle(title: String) {
            titleView.text = title
        }
    }

    class CheckViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val amountView: TextView = itemView.findViewById(R.id.check_amount)
        private val statusView: TextView = itemView.findViewById(R.id.check_status)
        private val dateView: TextView = itemView.findViewById(R.id.check_date)
        val divider: View = itemView.findViewById(R.id.divider_view)

        fun bind(transaction: RemoteDepositTransaction,listener: OnTransactionClickListener) {
            val amount = transaction.submittedAmount?.let {
                Utils.formatCurrency(it.amount)
            }
            val deniedAmount = transaction.currentAmount?.let {
                Utils.formatCurrency(it.amount)
            }

            var displayAmount = amount
            // The current amount replaces the submitted one only when it exists and formats
            // differently. Submitted $100.00 with current $80.00 shows $80.00; with no current
            // amount it shows $100.00.
            if (deniedAmount != null && !deniedAmount.equals(amount, ignoreCase = true)) {
                displayAmount = deniedAmount
            }

            amountView.text = displayAmount
            amountView.contentDescription = (amountView.context.getString(R.string.amount_accessibility) +
                            AccessibilityHelper.formatBalance(displayAmount))

            // Index 0 holds the text color and index 1 the badge background color.
            val colors = RdcUtils.getStatusColors(itemView.context, transaction.status)
            val textColor = colors[0]
            val bgColor = colors[1]
            statusView.text = RdcUtils.getStatusText(transaction.status)
            statusView.setTextColor(textColor)
            // Update the background color
            val background = statusView.background.mutate() as GradientDrawable
            background.setColor(bgColor)

            // Format the date if present
            transaction.transactionDate?.let { date ->
                if (transaction.status == RemoteDepositStatus.SUBMITTED)  {
                    dateView.text = DateTimeUtils.formatDateWithPattern(
                        date, DateTimeUtils.getLocalDatePattern(itemView.context, "EEE, MMM d")
                    )
                    dateView.visibility = View.VISIBLE
                } else {
                    dateView.visibility = View.GONE
                }
            } ?: run {
                dateView.visibility = View.GONE
            }

            // The listener is reset on every bind, so a recycled row reports the transaction it
            // currently shows.
            itemView.setOnClickListener {
                    listener.onCheckClick(transaction)
            }
        }
    }

    interface OnTransactionClickListener {
        fun onCheckClick(selectedCheck:RemoteDepositTransaction)
    }

}
