package ui.holder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import ui.callbacks.ExpandableToggleListener

/**
 * Group row whose whole item view is the click target; clicks are forwarded to listener as toggle
 * requests.
 */
abstract class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    var listener: ExpandableToggleListener? = null

    init {
        itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // adapterPosition can be NO_POSITION while a layout is pending; such a tap is ignored, and
        // nothing happens when listener is null.
        if (adapterPosition != RecyclerView.NO_POSITION) listener?.accept(adapterPosition)
    }

    /**
     * Bind and unbind hooks default to no-ops so subclasses override only what they need.
     */
    open fun onBind() {}

    open fun onUnbind() {}
}
