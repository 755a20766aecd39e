/*
 * Shows scheduled transfers in a RecyclerView as active and expired rows, with an optional section
 * header placed before the first expired item. Lists arrive through submitList, which first edits
 * the caller's list in place to insert the header and then hands it to ListAdapter, whose diff
 * callback matches rows by id. Each item's type field serves as the view type, which chooses
 * between a transfer row holder and a header holder. Actions reported by direction to onItemClear,
 * along with taps, long taps and remove clicks, all go to the one TransferRowListener.
 */
package app.transfer.ui

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import alerts.ScheduleTransferItem
import app.binding.AccountListHeaderBinding
import app.binding.ScheduleTransferItemBinding
import app.support.AccessibilityHelper
import app.support.AccountHelper
import app.theme.BrandingColors
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.components.FaqItemClickListener
import com.banking.bankinglibrary.model.datacontainer.ScheduleTransferHeader
import com.banking.bankinglibrary.model.datacontainer.intraFI.IntraFIRecipientsUtils
import com.banking.bankinglibrary.utils.TransferUtils.ScheduleTransferType
import com.banking.bankinglibrary.utils.Utils
import listeners.ItemTouchAdapter

class ScheduleTransferAdapter(val context: Context, val listener: TransferRowListener) : ListAdapter<ScheduleTransferItem, RecyclerView.ViewHolder>(
    ScheduleTransferDiffCallback), FaqItemClickListener.StickyHeaderCallback, ItemTouchAdapter {
    var inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    override fun isHeader(position: Int): Boolean {
        // position must be a valid index in the current list, because getItem is called directly.
        return getItem(position).type == ScheduleTransferType.HEADER.ordinal
    }

    /** Header rows stay pinned at the top while their section scrolls. */
    override fun isSticky(view: Int): Boolean = isHeader(view)

    override fun getItemViewType(position: Int): Int {
        // The type field must be a ScheduleTransferType ordinal. onCreateViewHolder builds a
        // header holder for any value other than ACTIVE or EXPIRED.
        return getItem(position).type
    }

    override fun onItemClear(holder: RecyclerView.ViewHolder?, action: Int) {

        holder?.apply {
            // Header rows carry no transfer, so an action on them is dropped.
            if (this.itemViewType == ScheduleTransferType.HEADER.ordinal) return
            // Uses adapterPosition, so the lookup matches the adapter's current list even while a
            // list update is pending. A row that is no longer in the adapter is ignored.
            val position = this.adapterPosition
            if (position == RecyclerView.NO_POSITION || position >= itemCount) return
            val selected = getItem(position)
            // START maps to onItemAction and END to onItemTapped. Any other action value does
            // nothing.
            when (action) {
                ItemTouchHelper.START -> listener.onItemAction(selected!!, position)
                ItemTouchHelper.END -> listener.onItemTapped(selected!!, position)
            }
        }
    }

    override fun onItemMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // Refuses every move, so rows keep their order.
        return false
    }

    override fun submitList(list: MutableList<ScheduleTransferItem>?) {
        // Runs before super so the header is part of the list the differ compares. Because the
        // list is edited in place, the caller's own list also gains the header.
        insertScheduleHeader(list)
        super.submitList(list)
    }

    /**
     * The ScheduleTransferHeader is inserted before the first expired item.
     * If there is no expired item, it will not be inserted.
     */
    fun insertScheduleHeader(list: MutableList<ScheduleTransferItem>?) {
        // With no history section the list passes through unchanged, and a header already in it
        // stays.
        if (!AccountHelper.hasHistorySection()) return

        val header = ScheduleTransferHeader()
        // Removes at most the first element equal to a fresh header, so resubmitting a list that
        // already holds a header does not add a second one, provided ScheduleTransferHeader
        // equality matches.
        list?.remove(header)
        // For a list [active, active, expired, expired], this gives 2 and the result is [active,
        // active, header, expired, expired]. With no expired item, or a null list, it gives -1 and
        // no header is added.
        val firstHistoryIndex = list?.indexOfFirst { it.type == ScheduleTransferType.EXPIRED.ordinal } ?: -1
        if (firstHistoryIndex != -1)
            list?.add(firstHistoryIndex, header)
    }

    /**
     * Bind the view for the recycler view row depending on what type it is.
     *
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TransferViewHolder) {
            val item = getItem(position)
            // Passes the item's type as the view type, which bindTransfer uses to choose the
            // active or expired styling.
            holder.bindTransfer(item, listener, getItemViewType(position), context)
        } else if (holder is HeaderViewHolder) {
            holder.bind()
        }
    }

    /**
     * Create the view for the recycler view row depending on what type it is.
     *
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Both transfer kinds share one row layout; bindTransfer styles them apart.
            ScheduleTransferType.ACTIVE.ordinal, ScheduleTransferType.EXPIRED.ordinal -> TransferViewHolder(
                ScheduleTransferItemBinding.inflate(
                    LayoutInflater
                        .from(parent.context), parent, false
                )
            )
            else -> HeaderViewHolder(
                AccountListHeaderBinding.inflate(
                    LayoutInflater.from(parent.context), parent,
                    false
                )
            )
        }
    }

    object ScheduleTransferDiffCallback : DiffUtil.ItemCallback<ScheduleTransferItem>() {
        override fun areItemsTheSame(oldItem: ScheduleTransferItem, newItem: ScheduleTransferItem): Boolean {
            // Rows with the same id are treated as the same row, so a changed transfer is redrawn
            // in place instead of being removed and inserted.
            return (
                oldItem.id == newItem.id)
        }

        override fun areContentsTheSame(oldItem: ScheduleTransferItem, newItem: ScheduleTransferItem): Boolean {
            // Depends on ScheduleTransferItem equality to decide whether a row with a matching id
            // needs rebinding.
            return oldItem == newItem
        }
    }

    class HeaderViewHolder constructor(val headerBinding: AccountListHeaderBinding) :
        RecyclerView.ViewHolder(headerBinding.root) {
        fun bind() {
            // The text is fixed and not taken from any item, so every header row looks the same.
            headerBinding.accountInfoHeader.text = Utils.getStringOrNull(R.string.scheduled_transfer_expired_sub_header)
            headerBinding.accountInfoHeader.setBackgroundColor(BrandingColors.getSectionHeaderColor())
        }
    }

    class TransferViewHolder constructor(val binding: ScheduleTransferItemBinding) : RecyclerView.ViewHolder(binding.root) {
        companion object {
            fun handleRemoveClick(listener: TransferRowListener, transferItem: ScheduleTransferItem?, view: View) {
                listener.onRemoveClick(transferItem)
            }

            fun handleRowClick(listener: TransferRowListener, transferItem: ScheduleTransferItem?, view: View) {
                listener.onRowClick(transferItem)
            }

            fun handleRowLongClick(listener: TransferRowListener, transferItem: ScheduleTransferItem?, view: View): Boolean {
                return listener.onRowLongClick(transferItem)
            }
        }

        fun bindTransfer(
            transferItem: ScheduleTransferItem,
            listener: TransferRowListener,
            viewType: Int,
            context: Context
        ) {
            binding.dateText.text = transferItem.transferDate

            // A null or empty source account shows the unknown_account text.
            val from: String? = if (TextUtils.isEmpty(transferItem.fromAccount))
                Utils.getStringOrNull(R.string.unknown_account)
            else transferItem.fromAccount

            // A recipient id takes priority over toAccount. If it has no nickname, the row shows
            // unknown_account even when toAccount has text.
            val to: String? = if (transferItem.recipientId != null) {
                val nickname = IntraFIRecipientsUtils.getRecipientNickName(transferItem.recipientId)

                nickname ?: Utils.getStringOrNull(R.string.unknown_account)
            } else if (TextUtils.isEmpty(transferItem.toAccount))
                Utils.getStringOrNull(R.string.unknown_account)
            else transferItem.toAccount

            binding.fromAccountText.text = Utils.getFormattedString(R.string.srt_from_account, from)
            binding.toAccountText.text = Utils.getFormattedString(R.string.srt_to_account, to)

            // Shown exactly as stored, with no formatting here.
            binding.amountText.text = transferItem.amount

            // Display memo if it exist. If not, just hide this view.
            if (!TextUtils.isEmpty(transferItem.memoText)) {
                binding.memoText.visibility = View.VISIBLE
                binding.memoText.text = transferItem.memoText
            } else {
                binding.memoText.visibility = View.GONE
            }

            // Display frequency if it exists. If not, just hide this view.
            if (!TextUtils.isEmpty(transferItem.frequencyText)) {
                binding.frequencyText.visibility = View.VISIBLE
                binding.frequencyText.text = transferItem.frequencyText
            } else {
                binding.frequencyText.visibility = View.GONE
            }

            // Holders are pooled per view type, so a holder bound as expired is only reused for
            // expired rows. That is why the two branches can change different views without
            // resetting each other.
            if (ScheduleTransferType.ACTIVE.ordinal == viewType) {
                binding.rootContainer.alpha = 1f
            } else {
                binding.listContainer.alpha = .87f
                binding.removeButtonText.text = Utils.getStringOrNull(R.string.srt_remove_row)
            }

            // The click listener is replaced on every bind, so it always reports the item
            // currently bound to this holder.
            binding.removeButton.setOnClickListener { handleRemoveClick(listener, transferItem, it) }

            binding.removeButton.apply {
                // Visibility follows the item's isShowingRemove flag, so the remove button is
                // shown only when the data asks for it.
                if (transferItem.isShowingRemove) {
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }
            binding.root.setOnClickListener { handleRowClick(listener, transferItem, it) }
            // The long-press handler is attached only if accessibility is enabled at bind time.
            if (AccessibilityHelper.isAccessibilityEnabled(context.applicationContext)) {
                binding.root.setOnLongClickListener { handleRowLongClick(listener, transferItem, it) }
            }
        }
    }
}
