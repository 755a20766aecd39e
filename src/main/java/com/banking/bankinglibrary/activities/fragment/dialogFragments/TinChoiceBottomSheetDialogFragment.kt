/*
 * Shows a bottom sheet that lists TIN accounts and reports the tapped one back to the caller.
 * newInstance builds the adapter from the account list and the current selection, routes each row
 * tap to selectAccount, and keeps the caller's listener. onCreateView then attaches that adapter
 * to the list. A tap hands the account to the listener and closes the sheet.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.adapters.TinChooserRecyclerViewAdapter
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The adapter and listener are set only through newInstance and are not saved in arguments, so a
 * system-recreated instance leaves them uninitialized and dismisses itself.
 */
class TinChoiceBottomSheetDialogFragment : BottomSheetDialogFragment() {

    lateinit var recyclerView: RecyclerView
    private lateinit var adapter: TinChooserRecyclerViewAdapter
    private lateinit var listener: SelectionListener

    /**
     * The listener is called before dismiss, so the caller gets the choice even though the sheet
     * closes right after.
     */
    private fun selectAccount(account: TINAccount) {
        listener.onAccountSelected(account)
        this.dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A system-recreated sheet has neither adapter nor listener, so it closes instead.
        if (savedInstanceState != null) {
            dismiss()
            return null
        }
        val v = inflater.inflate(R.layout.tin_choice_bottom_sheet_dialog, container, false)
        recyclerView = v.findViewById(R.id.tin_choice_recycler_view)
        // The adapter must already be set by newInstance: creating the fragment with its plain
        // constructor leaves this lateinit unset, and reading it throws.
        recyclerView.adapter = adapter
        return v
    }

    companion object {

        @JvmStatic
        fun newInstance(
            tinAccounts: List<TINAccount>,
            selected: TINAccount?,
            selectionListener: SelectionListener
        ) : TinChoiceBottomSheetDialogFragment {

            val instance = TinChoiceBottomSheetDialogFragment()
            // The lambda captures this same instance, so a row tap reaches its selectAccount; a
            // null selected value is passed on to the adapter unchanged.
            instance.adapter = TinChooserRecyclerViewAdapter(tinAccounts, selected) { account -> instance.selectAccount(account) }
            instance.listener = selectionListener
            return instance
        }
    }

    interface SelectionListener {
        fun onAccountSelected(account: TINAccount)
    }
}
