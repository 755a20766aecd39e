/*
 * Lists TIN accounts in a RecyclerView, marks the one equal to selectedAccount with a checkmark
 * and passes a tapped account to onItemClicked.
 */
package com.banking.bankinglibrary.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount

class TinChooserRecyclerViewAdapter(
    private val tinAccounts: List<TINAccount>,
    private val selectedAccount: TINAccount?,
    private val onItemClicked: (TINAccount) -> Unit
) : RecyclerView.Adapter<TinAccountViewHolder>() {

    override fun getItemCount(): Int = tinAccounts.size

    override fun onBindViewHolder(holder: TinAccountViewHolder, i: Int) {
        val account = tinAccounts[i]
        holder.bind(account, account == selectedAccount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): TinAccountViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.tin_account_list_row, parent, false)
        // The holder's position is checked with getOrNull, so a tap reported at NO_POSITION (-1)
        // or past the end of the list calls nothing.
        val onClick: (Int) -> Unit = { index ->
            tinAccounts.getOrNull(index)?.let(onItemClicked)
        }
        return TinAccountViewHolder(view!!, onClick)
    }
}
