/*
 * Looks up a message row's title, description and icon views, and gives both texts the shared
 * primary typeface. Colors, texts and the icon image are not set here, so whatever binds the row
 * has to supply them.
 */
package com.alvetec.rdcframework.views

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvetec.rdcframework.R

class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val titleView: TextView
    val descriptionView: TextView
    val iconView: ImageView

    init {
        val style = AmountFormatter.companion.getInstance()

        titleView = itemView.findViewById(R.id.msg_title)
        DialogHelper.applyTypeface(titleView, style.primaryTypeface)

        descriptionView = itemView.findViewById(R.id.msg_description)
        DialogHelper.applyTypeface(descriptionView, style.primaryTypeface)

        iconView = itemView.findViewById(R.id.msg_icon)
    }
}
