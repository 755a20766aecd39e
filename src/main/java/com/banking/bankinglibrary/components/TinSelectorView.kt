/*
 * Holder that looks up the TIN title bar's views once and fills them from an indexed TIN account.
 * It shows the account's position in the list and a more icon when the list holds more than one
 * account.
 */
package com.banking.bankinglibrary.components

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.support.IndexedItem
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount

/**
 * view holder for the TIN selector
 */
class TinSelectorView(rootView: View) {

    val root: View = rootView

    val name = rootView.findViewById<TextView>(R.id.tin_title_bar_name)

    val subtitle = rootView.findViewById<TextView>(R.id.tin_title_bar_subtitle)

    val moreImage = rootView.findViewById<ImageView>(R.id.tin_title_bar_more_img)

    /**
     * A null value leaves the views as they were. The subtitle uses a 1-based position, so index 2
     * of 5 passes 3 and 5. A negative index or an empty list gives an empty subtitle.
     */
    fun bind(indexedTin: IndexedItem<TINAccount>) {
        val tin = indexedTin.getValue()
        if (tin != null) {
            // convert 0-based to 1-based index
            val idx = indexedTin.getIndex()
            val sz = indexedTin.listSize
            val subtitleText: String = if (idx > -1 && sz > 0) {
                root.context.getString(R.string.tin_position_in_list, idx + 1, sz)
            } else ""
            updateViews(tin.locationName, subtitleText, indexedTin.listSize)
        }
    }

    /**
     * A null name hides the whole bar, and the more icon shows only when the list has more than
     * one entry.
     */
    private fun updateViews(nameText: String?, subtitleText: String, size: Int) {
        if (nameText == null) {
            root.visibility = View.GONE
        } else {
            root.visibility = View.VISIBLE
            name.text = nameText
            subtitle.text = subtitleText
            moreImage.visibility = if (size > 1) View.VISIBLE else View.GONE
        }
    }

    /**
     * Overrides the visibility set by bind, so whichever call comes last wins. A null listener
     * removes the click handler.
     */
    fun setMoreButton(visible: Boolean, listener: View.OnClickListener?) {
        root.visibility = if (visible) View.VISIBLE else View.GONE
        root.setOnClickListener(listener)
    }
}
