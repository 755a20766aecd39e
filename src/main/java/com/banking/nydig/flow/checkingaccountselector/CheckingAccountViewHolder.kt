/*
 * Holds one checking-account row. It shows the account name, a label built from the name and
 * number, and a check image only for the selected account.
 */
package com.banking.nydig.flow.checkingaccountselector

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.banking.nydig.R
import com.banking.nydig.network.models.response.CheckingAccountsModel
import app.format.maskedAccountLabel

class CheckingAccountViewHolder(view: View, onItemClicked: (Int) -> Unit) : RecyclerView.ViewHolder(view) {

    private val nameText: AppCompatTextView = view.findViewById(R.id.tv_checking_account_name)
    private val numberText: AppCompatTextView = view.findViewById(R.id.tv_checking_account_number)
    private val selectedImage: AppCompatImageView = view.findViewById(R.id.img_is_selected)

    init {
        // Reads adapterPosition at tap time rather than bind time, so the callback gets the row's
        // current position, or NO_POSITION (-1) when none is available.
        view.setOnClickListener { onItemClicked(adapterPosition) }
    }

    fun bind(account: CheckingAccountsModel, isSelected: Boolean) {
        nameText.text = account.accountName
        numberText.text = maskedAccountLabel(account.accountName, account.accountNumber)
        selectedImage.visibility = if (isSelected) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}
