package com.banking.bankinglibrary.adapters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount

class TinAccountViewHolder(
    view: View,
    onItemClicked: (Int) -> Unit) : RecyclerView.ViewHolder(view) {

    val accountNameView: TextView = view.findViewById(R.id.tin_account_name)

    init {
        accountNameView.setOnClickListener {
            // adapterPosition can be NO_POSITION (-1) during a layout change; the adapter's
            // lookup then finds no account and ignores the tap.
            onItemClicked(adapterPosition)
        }
    }

    fun bind(acct: TINAccount, selected : Boolean) {
        val tinAccount: TINAccount = acct
        accountNameView.text = tinAccount.locationName
        //if selected, show a checkmark
        val imageDrawable: Int = if (selected) {
            R.drawable.ic_blue_checkmark
        } else {
            // 0 means no drawable, which also clears a checkmark left on a recycled row.
            0
        }
        accountNameView.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0, imageDrawable, 0)
    }
}
