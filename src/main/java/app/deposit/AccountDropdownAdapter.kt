/*
 * Fills a spinner with deposit accounts, showing each account's name. The closed spinner and the
 * open dropdown rows use separate layouts. Both take their typeface from the same formatter
 * instance. Only the closed view also gets the primary text colour. getView also clears the closed
 * view's horizontal padding and keeps its top and bottom padding.
 */
package app.deposit

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import app.rdc.DepositAccount
import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.views.AmountFormatter
import com.alvetec.rdcframework.views.DialogHelper

class AccountDropdownAdapter(
        context: Context,
        listAccounts: ArrayList<DepositAccount>
) : ArrayAdapter<DepositAccount>(context, 0, listAccounts) {
    private val colorProvider: AmountFormatter = AmountFormatter.companion.getInstance()

    private fun buildDropDownView(
            position: Int,
            convertView: View?,
            parent: ViewGroup
    ): View {
        // A recycled view is reused as it is, so only a null convertView inflates a new row, and
        // that row is not attached to the parent.
        val view: View =
                if (convertView != null) convertView
                else LayoutInflater.from(context)
                    .inflate(R.layout.rdc_picker_accounts_dropdown, parent, false)

        val label = view.findViewById<TextView>(R.id.labelDepositAccount)
        DialogHelper.applyTypeface(label, colorProvider.primaryTypeface)

        // A null entry leaves the label's current text, which on a recycled view is the previous
        // row's name.
        val item = getItem(position)
        if (item != null) label.text = item.name
        return view
    }

    private fun buildDisplayView(
            position: Int,
            convertView: View?,
            parent: ViewGroup
    ): View {
        val view: View =
                if (convertView != null) convertView
                else LayoutInflater.from(context)
                    .inflate(R.layout.rdc_picker_accounts_view, parent, false)

        val label = view.findViewById<TextView>(R.id.labelDepositAccount)
        DialogHelper.applyTypeface(label, colorProvider.primaryTypeface)
        // The closed spinner view takes the primary text colour; the dropdown rows keep their
        // layout's colour.
        label.setTextColor(colorProvider.resolvePrimaryText(label.context))

        val item = getItem(position)
        if (item != null) label.text = item.name
        return view
    }

    override fun getDropDownView(
            position: Int,
            convertView: View?,
            parent: ViewGroup
    ): View = buildDropDownView(position, convertView, parent)

    override fun getView(
            position: Int,
            convertView: View?,
            parent: ViewGroup
    ): View = buildDisplayView(position, convertView, parent).apply {
        // Left and right padding are set to 0 on every call, so any horizontal padding from the
        // layout is dropped while vertical padding stays.
        setPadding(
                0,
                paddingTop,
                0,
                paddingBottom
        )
    }
}
