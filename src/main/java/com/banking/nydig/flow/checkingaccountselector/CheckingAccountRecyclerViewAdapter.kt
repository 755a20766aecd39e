/*
 * Lists checking accounts and turns row taps into account callbacks. Rows arrive as positions from
 * each view holder and are mapped back to models here.
 */
package com.banking.nydig.flow.checkingaccountselector

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.banking.nydig.R
import com.banking.nydig.network.models.response.CheckingAccountsModel

class CheckingAccountRecyclerViewAdapter(
        private val checkingAccounts: List<CheckingAccountsModel>,
        private val selectedAccount: CheckingAccountsModel?,
        private val onCheckingAccountClicked: (CheckingAccountsModel) -> Unit) : RecyclerView.Adapter<CheckingAccountViewHolder>() {

    override fun getItemCount(): Int {
        return checkingAccounts.size
    }

    override fun onBindViewHolder(holder: CheckingAccountViewHolder, position: Int) {
        val account = checkingAccounts[position]
        // Uses the model's equals; a null selectedAccount leaves every row unmarked.
        val isAccountSelected = account == selectedAccount
        holder.bind(account, isAccountSelected)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckingAccountViewHolder {
        // A click position of -1 (RecyclerView.NO_POSITION) or any stale index yields null from
        // getOrNull, so the tap is dropped.
        return CheckingAccountViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_checking_account, parent, false)) { position ->
            checkingAccounts.getOrNull(position)?.let(onCheckingAccountClicked)
        }
    }
}
