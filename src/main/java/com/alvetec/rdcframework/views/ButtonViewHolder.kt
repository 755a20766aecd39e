/*
 * Finds the row's button and styles it once, at construction, from the shared AmountFormatter. The
 * typeface is applied first, then decorateButton styles it as a secondary button, so a decorator
 * can still override the typeface.
 */
package com.alvetec.rdcframework.views

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.alvetec.rdcframework.R

class ButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val button: MaterialButton

    init {
        val style = AmountFormatter.companion.getInstance()

        button = itemView.findViewById(R.id.button)

        style.buttonTypeface?.let { typeface ->
            button.typeface = typeface
        }

        // Apply the secondary button style
        val sharedStyle = AmountFormatter.companion.getInstance()
        sharedStyle.decorateButton(itemView.context, button, false)
    }
}
