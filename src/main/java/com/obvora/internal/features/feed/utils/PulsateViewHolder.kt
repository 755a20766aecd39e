/*
 * Base view holder for feed rows whose toString reports the adapter position and the size values
 * of its item view as multi-line text.
 */
package com.obvora.internal.features.feed.utils

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class PulsateViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    override fun toString(): String {
        with(itemView) {
            // trimIndent strips the shared leading indent, so each line starts at its label.
            return """
            Position: $adapterPosition
            Height: $height
            Measured Height: $measuredHeight
            Min Height: $minimumHeight
            Measured Height And State: $measuredHeightAndState
        """.trimIndent()
        }
    }

}
