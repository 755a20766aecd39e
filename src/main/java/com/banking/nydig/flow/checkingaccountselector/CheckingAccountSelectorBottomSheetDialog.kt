/*
 * Bottom sheet that lets the user pick one checking account from a list. newInstance builds the
 * adapter and stores the caller's listener in fields, and onCreateView then attaches that adapter
 * to the list and tints the header. A tap on a row flows from the view holder through the adapter
 * to selectAccount, which reports the model to the listener and closes the sheet. The sheet has to
 * be built through newInstance, since adapter and listener are lateinit and nothing else here sets
 * them.
 */
package com.banking.nydig.flow.checkingaccountselector

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.theme.BrandingColors
import com.banking.nydig.R
import com.banking.nydig.network.models.response.CheckingAccountsModel

class CheckingAccountSelectorBottomSheetDialog : BottomSheetDialogFragment() {

    /**
     * Receives the chosen account once, just before the sheet dismisses itself.
     */
    interface CheckingAccountSelectedListener {
        fun onAccountSelected(model: CheckingAccountsModel)
    }

    private lateinit var recycler: RecyclerView
    private lateinit var adapter: CheckingAccountRecyclerViewAdapter
    private lateinit var listener: CheckingAccountSelectedListener

    companion object {
        fun newInstance(checkingAccounts: List<CheckingAccountsModel>, selectedAccount: CheckingAccountsModel?, selectionListener: CheckingAccountSelectedListener): CheckingAccountSelectorBottomSheetDialog {
            val dialog = CheckingAccountSelectorBottomSheetDialog()
            // The adapter and listener live only in fields set here, not in arguments, so a dialog
            // recreated by the system (rotation, process death) has neither set and dismisses itself.
            dialog.adapter = CheckingAccountRecyclerViewAdapter(checkingAccounts, selectedAccount) {
                dialog.selectAccount(it)
            }
            dialog.listener = selectionListener
            return dialog
        }
    }

    private fun selectAccount(model: CheckingAccountsModel) {
        listener.onAccountSelected(model)
        dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A system-recreated sheet has neither adapter nor listener, so it closes instead.
        if (savedInstanceState != null) {
            dismiss()
            // Returning null gives the fragment no view while the dismissal completes.
            return null
        }
        val root = inflater.inflate(R.layout.checking_account_selector_bottom_sheet_dialog, container, false);
        recycler = root.findViewById(R.id.checking_accounts_recycler_view)
        recycler.adapter = adapter
        // Draws a line between rows, using the host activity as the context.
        recycler.addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
        root.findViewById<TextView>(R.id.dialog_header).apply {
            setBackgroundColor(BrandingColors.getFiColor())
            setTextColor(BrandingColors.getFiPrimaryTextColor())
        }
        return root
    }
}
