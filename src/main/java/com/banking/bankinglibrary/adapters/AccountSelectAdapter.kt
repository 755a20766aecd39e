/*
 * Shows accounts in a RecyclerView, one row per account. Each row renders an AccountViewModel
 * built from its account, and a tap on the row is reported through onAccountSelected.
 */
package com.banking.bankinglibrary.adapters

import alerts.AccountViewModel
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.datacontainer.common.Account

class AccountSelectAdapter(
    val accounts: List<Account>,
    val onAccountSelected: (Account) -> Unit
) : RecyclerView.Adapter<AccountSelectViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountSelectViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.mobile_cash_select_account_item_view, parent, false)
        return AccountSelectViewHolder(view)
    }

    override fun getItemCount(): Int {
        return accounts.size
    }

    override fun onBindViewHolder(viewHolder: AccountSelectViewHolder, position: Int) {
        val account = accounts[position]
        viewHolder.titleView.setAccountViewModel(AccountViewModel(account))
        // The listener captures the account at this position, so a recycled row reports the
        // account it was last bound to.
        viewHolder.itemView.setOnClickListener {
            onAccountSelected(account)
        }
    }
}
