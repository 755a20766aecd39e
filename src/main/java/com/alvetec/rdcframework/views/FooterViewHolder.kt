/*
 * Shows or hides the footer image and the regulatory icon from the shared style. This runs only
 * once, when the holder is built, so a recycled holder keeps whatever the style held at that time.
 */
package com.alvetec.rdcframework.views

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.alvetec.rdcframework.R

class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val footerImage: ImageView = itemView.findViewById(R.id.imageFooter)
    val regulatoryImage: ImageView = itemView.findViewById(R.id.imageRegulatory)

    init {
        val style = AmountFormatter.companion.getInstance()

        // If there's a footerImage in the style, show it
        style.footerImage?.let { imageRes ->
            footerImage.setImageBitmap(imageRes)
            footerImage.visibility = View.VISIBLE
        } ?: run {
            // GONE rather than INVISIBLE, so a missing image takes up no space in the footer.
            footerImage.visibility = View.GONE
        }

        // If there's a regulatory icon resource
        style.regulatoryIcon?.let { iconRes ->
            regulatoryImage.setImageResource(iconRes)
            regulatoryImage.contentDescription = style.regulatoryDescription
            regulatoryImage.visibility = View.VISIBLE
        } ?: run {
            regulatoryImage.visibility = View.GONE
        }
    }
}
