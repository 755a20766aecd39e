/*
 * Styles a header row that carries a delete button, reading the shared AmountFormatter once in
 * init. The row background and label text use the row-background and hint colors, and the button's
 * text and icon use the error color. Callers get the button through getButtonView so they can
 * attach listeners to it.
 */
package com.alvetec.rdcframework.views

import android.content.res.ColorStateList
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.alvetec.rdcframework.R

class HeaderItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val labelView: androidx.appcompat.widget.AppCompatTextView
    val deleteButton: MaterialButton

    init {
        labelView = itemView.findViewById(R.id.textLabel)
        deleteButton = itemView.findViewById(R.id.buttonDeleteItem)

        val style = AmountFormatter.companion.getInstance()

        // Apply row background
        itemView.setBackgroundColor(style.resolveRowBackground(itemView.context))

        // Apply label typeface
        DialogHelper.applyTypeface(labelView, style.tertiaryTypeface)
        labelView.setTextColor(style.resolveHint(itemView.context))

        // Apply button style
        style.buttonTypeface?.let { typeface ->
            deleteButton.typeface = typeface
        }
        deleteButton.setTextColor(style.resolveError(itemView.context))
        if (!style.showIcons) {
            deleteButton.setIcon(null)
        } else {
            // A single empty state set matches every state, so the icon keeps the error color when
            // pressed, focused or disabled. With icons turned off, the icon is removed instead and
            // needs no tint.
            deleteButton.iconTint = ColorStateList(
                arrayOf(intArrayOf()),
                intArrayOf(style.resolveError(itemView.context))
            )
        }
    }

    /**
     * The delete button, for attaching listeners.
     */
    fun getButtonView(): MaterialButton {
        return deleteButton
    }
}
