/*
 * Caches the account row's title view, found once when the row is created so each later bind
 * reuses it.
 */
package com.banking.bankinglibrary.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.components.AccountTitleView

class AccountSelectViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    val titleView: AccountTitleView = itemView.findViewById(R.id.mobileCashSelectAccountItemTxtTitle)
}
