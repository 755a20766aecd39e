/*
 * Wraps a row whose root view is itself an AppCompatTextView, applying the shared primary typeface
 * and the color from resolveIcon.
 */
package com.alvetec.rdcframework.views

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class TextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val textView: androidx.appcompat.widget.AppCompatTextView

    init {
        // Throws ClassCastException if the inflated root is any other type of view.
        textView = itemView as androidx.appcompat.widget.AppCompatTextView
        val style = AmountFormatter.companion.getInstance()

        // Apply typeface
        DialogHelper.applyTypeface(textView, style.primaryTypeface)
        textView.setTextColor(style.resolveIcon(itemView.context))
    }
}
