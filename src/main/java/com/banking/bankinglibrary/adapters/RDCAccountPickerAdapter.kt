/*
 * Backs an account spinner for remote deposits. The closed spinner shows the account name, and the
 * dropdown shows the name, masked number, formatted balance and an available-balance caption. The
 * row count comes from the list given to the constructor. The texts come from the session's RDC
 * account list, read once at construction and indexed by the same position.
 */
package com.banking.bankinglibrary.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCAccountDetails
import com.banking.bankinglibrary.utils.Utils
import com.alvetec.rdcframework.views.AmountFormatter
import app.rdc.DepositAccount
import app.data.AppSession

class RDCAccountPickerAdapter(context: Context, listAccounts: ArrayList<DepositAccount>) :
    ArrayAdapter<DepositAccount>(context, 0, listAccounts) {

    private val rdcAccountsList: List<RDCAccountDetails> =
        AppSession.getInstance().rdcRemoteDeposits.accounts

    private fun accountDropdown(position: Int, convertView: View?, parent: ViewGroup): View? {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.spinner_dropdown_account_picker, parent, false)
        // The index goes into rdcAccountsList, so that list must hold at least as many entries as
        // the adapter's own list. Otherwise this throws outside the try block.
        val item = rdcAccountsList[position]
        if (view != null) {
            // Any failure while filling the row, such as a missing child view, is printed, and the
            // row is returned with whatever was set before the failure.
            try {
                val mTextLabel = view.findViewById<TextView>(R.id.textLabel)
                val mMaskedAccNo = view.findViewById<TextView>(R.id.maskedAccNo)
                val mValueLabel = view.findViewById<TextView>(R.id.valueLabel)
                val mValueSubtitle = view.findViewById<TextView>(R.id.valueSubtitle)
                mTextLabel.text = item.name
                mMaskedAccNo.text = Utils.maskAccountNumber(item.number)
                mValueLabel.text = AmountFormatter.companion.getInstance().currencyFormat
                    .format(item.balance)
                mValueSubtitle.text = context.getString(R.string.rdc_available_balance)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return view
    }

    private fun accountView(position: Int, convertView: View?, parent: ViewGroup): View? {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.rdc_selected_account_view, parent, false)
        // The closed spinner shows only the account name in black. The !! relies on inflate
        // returning a view.
        val labelDepositAccount = view!!.findViewById<TextView>(R.id.labelDepositAccount)
        labelDepositAccount.setTextColor(Color.BLACK)
        labelDepositAccount.text = rdcAccountsList[position].name
        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return accountDropdown(position, convertView, parent)!!
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return accountView(position, convertView, parent)!!
    }
}
