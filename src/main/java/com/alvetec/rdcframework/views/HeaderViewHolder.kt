/*
 * Styles a label-only header row from the shared AmountFormatter in init, using the tertiary
 * typeface, the hint text color and the row background color. It matches HeaderItemViewHolder,
 * minus the delete button.
 */
package com.alvetec.rdcframework.views

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alvetec.rdcframework.R

class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val labelView: androidx.appcompat.widget.AppCompatTextView

    init {
        labelView = itemView.findViewById(R.id.textLabel)
        val style = AmountFormatter.companion.getInstance()

        // Apply style
        DialogHelper.applyTypeface(labelView, style.tertiaryTypeface)
        itemView.setBackgroundColor(style.resolveRowBackground(itemView.context))
        labelView.setTextColor(style.resolveHint(itemView.context))
    }
}
