package app.transfer.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import app.support.AccountDisplayUtils
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.datacontainer.common.Account
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount
import com.banking.bankinglibrary.utils.TransferUtils
import expandable.ExpandableRecyclerAdapter
import models.ExpandableGroup
import java.util.Objects
import ui.holder.ChildViewHolder
import ui.holder.GroupViewHolder

/**
 * Adapter backing the expandable list of TINs and their accounts.
 */
class TransferTinAccountAdapter(
    tins: List<TINAccount>?,
    initiallyExpandedState: Boolean,
    val role: Int,
    val tinSelectionDelegate: TinSelectionListener,
    val accountSelectionDelegate: AccountSelectionListener
) :
    ExpandableRecyclerAdapter<TransferTinAccountAdapter.TinViewHolder, TransferTinAccountAdapter.AccountViewHolder>(
        tins?.map { TransferTinAccountAdapter.TinAccountGroup(it, role) } ?: emptyList(),
        initiallyExpandedState
    ) {

    /**
     * Gets the new ViewHolder to be used to display accounts
     *
     * @param viewGroup - The ViewGroup into which the new View will be added after it is
     * bound to an adapter position.
     * @return A new ViewHolder that holds a View of the given view type.
     */
    override fun onCreateChildViewHolder(viewGroup: ViewGroup?, viewType: Int): AccountViewHolder {
        val view = LayoutInflater.from(viewGroup?.context).inflate(R.layout.transfer_acct_chooser_account_list_row, viewGroup, false)
        return AccountViewHolder(view)
    }

    /**
     * Gets the new ViewHolder to be used to display tins.
     *
     * @param viewGroup - The ViewGroup into which the new View will be added after it is
     * bound to an adapter position.
     * @return A new ViewHolder that holds a View of the given view type.
     */
    override fun onCreateGroupViewHolder(viewGroup: ViewGroup?, viewType: Int): TinViewHolder {
        val view = LayoutInflater.from(viewGroup?.context).inflate(R.layout.transfer_acct_chooser_tin_list_row, viewGroup, false)
        return TinViewHolder(view)
    }

    /**
     * Collapse if expanded
     *
     * @param group - The TIN to collapse if expanded
     */
    fun toggleSelectedGroup(group: ExpandableGroup<*>) {
        // Only toggles when the group is expanded, so it can be called repeatedly to collapse a
        // group without reopening it.
        if (isGroupExpanded(group)) toggleGroup(group)
    }

    /**
     * Expand if collapsed
     *
     * @param group - The TIN to expand if collapsed
     */
    fun toggleUnselectedGroup(group: ExpandableGroup<*>) {
        // Only toggles when the group is collapsed, so repeated calls never close a group that is
        // already open.
        if (!isGroupExpanded(group)) toggleGroup(group)
    }

    /**
     * Controls expansion of groups. Groups whose title contains the location name of {@code selectedTin} are expanded, all others are collapsed.
     *
     * @param selectedTin - The TIN of the selected account that will dictate what group will be expanded.
     */

    fun expandGroupFor(selectedTin: TINAccount?) {
        // A null TIN leaves every group as it is. Otherwise each group is set to either expanded
        // or collapsed.
        selectedTin?.apply {
            expandableList.groups.forEach { group ->
                if (this.locationName?.let { group.title?.contains(it) == true } == true) {
                    toggleUnselectedGroup(group)
                } else {
                    toggleSelectedGroup(group)
                }
            }
        }
    }

    /**
     * Adds data to the appropriate fields of the views in the ViewHolder.
     *
     * @param holder - The ViewHolder to update.
     * @param flatPosition - The index that points to the expanded group.
     * @param group - The ExpandableGroup containing the list of children.
     * @param childIndex - The index that points to the child in the list of children.
     */
    override fun onBindChildViewHolder(holder: AccountViewHolder, flatPosition: Int, group: ExpandableGroup<*>?, childIndex: Int) {
        // The cast fails if the group is null or holds something other than Account. childIndex
        // has to be within items.
        val acct = group?.items?.get(childIndex) as Account
        holder.nameView?.apply {
            text = TransferUtils.getAccountDisplayName(acct)
            contentDescription = text
        }
        holder.numberView?.apply {
            // For example, member "12" and account "3456" show as "12:3456". A null or blank
            // member number shows just the account number.
            text = acct.displayPrimaryMemberNumber?.takeIf { it.isNotBlank() }?.let { "$it:${acct.displayAccNumber}" }
                ?: acct.displayAccNumber

            contentDescription = text
        }
        holder.balanceView?.text = AccountDisplayUtils.getDisplayAmount(acct, role)
        holder.itemView.setOnClickListener {
            accountSelectionDelegate.onAccountSelected(acct, role)
        }
    }

    /**
     * Adds data to the appropriate TIN fields of the views in the ViewHolder
     *
     * @param holder - The ViewHolder to update
     * @param flatPosition - The index that points to the expanded group
     * @param group - The ExpandableGroup being expanded
     */
    override fun onBindGroupViewHolder(holder: TinViewHolder, flatPosition: Int, group: ExpandableGroup<*>?) {
        // A group with a null or empty title is hidden and can't be clicked, but it still takes a
        // position in the flat list.
        if (group?.title.isNullOrEmpty()) {
            holder.itemView.visibility = View.GONE
            holder.itemView.isClickable = false
        } else {
            // Every field is set in both branches because recycled holders carry over the previous
            // group's visibility and click state.
            val tinGroup = group as TinAccountGroup
            holder.tin = tinGroup.tin
            holder.itemView.visibility = View.VISIBLE
            holder.itemView.isClickable = true
            holder.tinDelegate = tinSelectionDelegate
            // The prompt is hidden on bind. Afterward only onUnbind shows it again.
            holder.promptView?.visibility = View.GONE
            holder.nameView?.apply {
                visibility = View.VISIBLE
                text = group.title
                contentDescription = group.title
            }
        }
    }

    /**
     * Group of a TIN's accounts, filtered by role
     *
     * @constructor Create a TinAccountGroup from data set
     *
     * @param tin - The TIN whose accounts are grouped
     * @param role - The role of the data source
     */
    class TinAccountGroup(val tin: TINAccount, val role: Int) : ExpandableGroup<Account> {

        /**
         * Gives the accounts that are filtered by role
         *
         * @return The accounts of the TIN that match the role
         */
        val filteredAccounts: List<Account>
            get() = tin.accounts?.filter { matchesRole(it) } ?: emptyList()

        /**
         * Gets the accounts
         *
         * @return The accounts of the TIN that match the role
         */
        override fun getItems(): List<Account> {
            return filteredAccounts
        }

        /**
         * Gets the title of the location
         *
         * @return  The title of the TIN location
         */
        override fun getTitle(): String? {
            return tin.locationName
        }

        /**
         * @return null
         */
        override fun getIconUrl(): String? {
            return null
        }

        /**
         * Gets the number of accounts
         *
         * @return The number of accounts
         */
        override fun getItemCount(): Int {
            return getItems().size
        }

        /**
         * Helper method that helps with filter
         *
         * @param acct - The account used to match
         */
        fun matchesRole(acct: Account): Boolean {
            // Role 100 keeps transfer-from accounts and 101 keeps transfer-to accounts. Any other
            // role gives every group no children.
            return when (role) {
                100 -> acct.isTransferFrom
                101 -> acct.isTransferTo
                else -> false
            }
        }

        /**
         * Compares the object this to the specified object to result whether they are equal
         *
         * @return true if the objects are equal, false otherwise
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other::class.java != this::class.java) return false
            val otherGroup = other as TinAccountGroup
            // Equality covers both the TIN and the role, so the same TIN under different roles
            // gives different groups. hashCode uses the same two fields.
            return this.tin == otherGroup.tin && this.role == otherGroup.role
        }

        /**
         * Returns the hash code value for this TinAccountGroup
         *
         * @return  Int for hash code value for this TinAccountGroup
         */
        override fun hashCode(): Int {
            return Objects.hash(tin, role)
        }
    }

    /**
     * The class that represents a TIN
     *
     * @constructor Create the view for the TIN from the passed row view
     */
    inner class TinViewHolder(itemView: View) : GroupViewHolder(itemView) {
        val nameView: TextView? = itemView.findViewById(R.id.tin_row_name_text_view)
        val promptView: TextView? = itemView.findViewById(R.id.tin_row_select_prompt)
        val arrowView: ImageView? = itemView.findViewById(R.id.tin_row_arrow)
        var tinDelegate: TinSelectionListener? = null
        var tin: TINAccount? = null

        /**
         * Rotates the arrow 180 degrees and removes the prompt view to expand it
         */
        override fun onBind() {
            // Turns from 180 to 360 degrees around the centre in 300 ms. With fillAfter the arrow
            // stays at the end angle.
            val rotate = RotateAnimation(
                180F,
                360F,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
            rotate.duration = 300
            rotate.fillAfter = true
            // This sets the animation without starting it, so when it plays depends on the next
            // draw.
            arrowView?.animation = rotate
            promptView?.visibility = View.GONE
        }

        /**
         * Rotates the arrow -180 degrees and add the prompt view to collapse it
         */
        override fun onUnbind() {
            // The reverse of onBind, from 360 back to 180 degrees, with the same timing and
            // fill.
            val rotate = RotateAnimation(
                360F,
                180F,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
            rotate.duration = 300
            rotate.fillAfter = true
            arrowView?.animation = rotate
            promptView?.visibility = View.VISIBLE
        }

        /**
         * Informs the delegate when the TIN has no accounts, then toggles the group
         */
        override fun onClick(v: View) {
            // The delegate is told only when the TIN has no accounts. Clicking a TIN that has
            // accounts just expands or collapses it.
            tin?.let {
                // The check uses all the TIN's accounts, not the role-filtered ones. A TIN whose
                // accounts all fail the role filter does not notify the delegate and expands to an
                // empty list.
                if (it.accounts.isNullOrEmpty()) {
                    tinDelegate?.onTinSelected(it)
                }
            }
            // Toggle expand
            super.onClick(v)
        }
    }

    /**
     * An account from a data set
     *
     * @constructor Create an AccountViewHolder
     */
    class AccountViewHolder(itemView: View) : ChildViewHolder(itemView) {
        val nameView: TextView? = itemView.findViewById(R.id.acct_row_name_text_view)
        val numberView: TextView? = itemView.findViewById(R.id.acct_row_acctno_text_view)
        val balanceView: TextView? = itemView.findViewById(R.id.acct_row_balance_text_view)
    }
}
