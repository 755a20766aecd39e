/*
 * Shows an AccountsViewModel's accounts as AccountPreferenceViewHolder rows and applies
 * drag-and-drop moves back to that model. bindViewModel or a direct assignment must run before the
 * RecyclerView asks for the count or binds a row, because reading the uninitialized lateinit field
 * throws. The dragging flag is handed to each holder only at bind time, so enableDragging and
 * disableDragging change only rows bound afterwards.
 */
package app.settings.accountpreferences

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.settings.accounts.AccountsViewModel
import com.banking.settings.accountpreferences.controllers.AccountPreferencesControllerListener
import com.banking.settings.accountpreferences.views.AccountPreferenceViewHolder
import app.settings.binding.AccountPreferenceItemBinding
import dragdrop.DragStartListener
import dragdrop.ItemDragListener

internal class AccountPreferencesAdapter(
    private val controllerListener: AccountPreferencesControllerListener,
    private val dragStartListener: DragStartListener,
) : RecyclerView.Adapter<AccountPreferenceViewHolder>(),
    ItemDragListener {
    private var dragging: Boolean = false
    lateinit var accountsViewModel: AccountsViewModel

    /**
     * The count includes null entries, which still take up a position.
     */
    override fun getItemCount(): Int = accountsViewModel.accounts.size

    override fun onBindViewHolder(
        holder: AccountPreferenceViewHolder,
        position: Int,
    ) {
        // A null entry binds nothing, so a recycled holder keeps whatever it showed before.
        accountsViewModel.accounts[position]?.let {
            holder.bind(it, dragging)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): AccountPreferenceViewHolder {
        val binding =
            AccountPreferenceItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )
        return AccountPreferenceViewHolder(binding, controllerListener, dragStartListener)
    }

    fun bindViewModel(viewModel: AccountsViewModel) {
        accountsViewModel = viewModel
    }

    override fun onItemDragSelected(position: Int) {
        // Nothing to do when an item is selected for dragging.
    }

    override fun onItemMoved(
        fromPosition: Int,
        toPosition: Int,
    ) {
        // check if it's allowed to be moved first
        val fromAccount = accountsViewModel.accounts[fromPosition]
        val toAccount = accountsViewModel.accounts[toPosition]

        // A move happens only if both slots hold accounts; for example, dragging 0 onto 2 when
        // accounts[2] is null changes neither the model nor the view.
        if (fromAccount != null && toAccount != null) {
            // The model is updated before notifying, so the rows bound after the move read the new
            // order.
            accountsViewModel.moveItem(fromPosition, toPosition)
            notifyItemMoved(fromPosition, toPosition)
        }
    }

    override fun onItemClicked(position: Int) {
        // listOfNotNull passes an empty list rather than null when no account is at that position.
        controllerListener.showAccounts(listOfNotNull(accountsViewModel.accountAt(position)))
    }

    fun enableDragging() {
        dragging = true
    }

    fun disableDragging() {
        dragging = false
    }

    fun refreshAccountPreference(accountPreferenceModelId: String) {
        val position = accountsViewModel.positionOfAccountWithId(accountPreferenceModelId)
        // A negative position means no account matched the id, so nothing is refreshed.
        if (position >= 0) {
            notifyItemChanged(position)
        }
    }
}
