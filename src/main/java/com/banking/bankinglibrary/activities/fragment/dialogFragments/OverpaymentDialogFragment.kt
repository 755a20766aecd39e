/*
 * Shows a bottom sheet listing loan overpayment options for one account key and reports which row
 * the user picks. A caller builds it with create, which stores the key and the click listener in
 * instance fields and not in fragment arguments. onCreateView then inflates the layout, fills the
 * list from TransferUtils using that key and installs a wrapped listener. Each tap goes to the
 * caller's listener first and then closes the sheet.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AdapterView.OnItemClickListener
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.TransferUtils
import com.banking.bankinglibrary.utils.Utils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.theme.BrandingColors

class OverpaymentDialogFragment : BottomSheetDialogFragment() {

    /**
     * Read once, when onCreateView installs the list's click handler, so a change after the view
     * is built does not reach the list.
     */
    private var itemClickListener: OnItemClickListener? = null

    fun setItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    /**
     * Passed unchanged, possibly null, to TransferUtils.getOverpaymentDisplayOptions when the view
     * is built.
     */
    private var accountKey: String? = null

    fun setAccountKey(key: String?) {
        accountKey = key
    }

    companion object {
        @JvmStatic
        fun create(
            accountKey: String?,
            itemClickListener: OnItemClickListener?
        ): OverpaymentDialogFragment =
            OverpaymentDialogFragment().apply {
                setAccountKey(accountKey)
                setItemClickListener(itemClickListener)
            }

        /**
         * The listener is optional: with null, a tap only dismisses the sheet. The caller's
         * handler runs before dismiss, so it still sees the live list and adapter.
         */
        private fun handleItemClick(
            listener: OnItemClickListener?,
            dialog: OverpaymentDialogFragment,
            parent: AdapterView<*>,
            view: View?,
            position: Int,
            id: Long
        ) {
            listener?.onItemClick(parent, view, position, id)
            dialog.dismiss()
        }
    }

    // Forwards the click to the given listener, then closes the dialog.
    fun wrapItemClickListener(listener: OnItemClickListener?): OnItemClickListener =
        OnItemClickListener { parent, view, position, id ->
            handleItemClick(listener, this, parent, view, position, id)
        }

    /**
     * Sets each row's content description to the item's toString, the same text ArrayAdapter puts
     * into the row's TextView, so screen readers announce what is shown.
     */
    class OverpaymentOptionAdapter(
        context: FragmentActivity,
        resource: Int,
        options: List<TransferUtils.LoanOverpaymentDisplayOption>
    ) : ArrayAdapter<TransferUtils.LoanOverpaymentDisplayOption>(context, resource, options) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = super.getView(position, convertView, parent)
            val item = getItem(position)
            view.contentDescription = item?.toString()
            return view
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.transfer_overpayment_layout, container, false)
        val options = view.findViewById<ListView>(R.id.list)
        val title = view.findViewById<TextView>(R.id.title)
        // The header is optional in the layout, and a null label string leaves the title empty.
        if (title != null) {
            val label = Utils.getStringOrNull(R.string.overpayment_selection_popup_title)
            title.text = label
            title.contentDescription = label
            title.setBackgroundColor(BrandingColors.getDialogHeaderColor())
        }

        val adapter = OverpaymentOptionAdapter(
            requireActivity(),
            R.layout.transfer_overpayment_row,
            TransferUtils.getOverpaymentDisplayOptions(accountKey)
        )
        // The list view is not null-checked, so the layout must contain R.id.list or this line
        // throws.
        options.adapter = adapter
        options.onItemClickListener = wrapItemClickListener(itemClickListener)
        return view
    }
}
