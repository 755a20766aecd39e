/*
 * An open RecyclerView.ViewHolder subclass that adds no behavior, so subclasses can extend it.
 */
package ui.holder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

open class ChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
