/*
 * Shows a list of note widgets in a RecyclerView, one row per note, with a title from the widget's
 * label and a description. onCreateViewHolder inflates a row, and its holder looks up both text
 * views once and records their layout alignment. onBindViewHolder then fills, hides and aligns
 * those views for each note, and restores the recorded alignment when both fields are present.
 */
package com.banking.bankinglibrary.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.JSON.navigation.widget.NoteWidget

/**
 * The list is a var, so a caller that assigns a new one must also notify the adapter, because
 * assigning it here triggers no refresh.
 */
class NoteWidgetAdapter(var noteWidgets: List<NoteWidget>) :
    RecyclerView.Adapter<NoteWidgetAdapter.NoteWidgetViewHolder>() {

    override fun getItemCount(): Int {
        return noteWidgets.size
    }

    override fun onBindViewHolder(holder: NoteWidgetViewHolder, position: Int) {
        val widget = noteWidgets[position]
        // A null label, a null string, or whitespace-only text all count as absent for the checks
        // below.
        val title = widget.label?.string
        val description = widget.description?.string

        // Each field is shown or hidden on every bind, since rows are recycled between notes.
        if (!title.isNullOrBlank()) {
            holder.titleView?.text = title
            holder.titleView?.visibility = View.VISIBLE
        } else {
            holder.titleView?.text = null
            holder.titleView?.visibility = View.GONE
        }
        if (!description.isNullOrBlank()) {
            holder.descriptionView?.text = description
            holder.descriptionView?.visibility = View.VISIBLE
        } else {
            holder.descriptionView?.text = null
            holder.descriptionView?.visibility = View.GONE
        }
        // Center the remaining text when only one of the two fields is present
        if (title.isNullOrBlank() || description.isNullOrBlank()) {
            holder.titleView?.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
            holder.descriptionView?.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
        } else {
            holder.titleView?.textAlignment = holder.titleAlignment
            holder.descriptionView?.textAlignment = holder.descriptionAlignment
        }
        // A note with neither field hides its whole row, but that row still counts in getItemCount
        // and keeps its position.
        if (title.isNullOrBlank() && description.isNullOrBlank()) {
            holder.itemView.visibility = View.GONE
        } else {
            holder.itemView.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoteWidgetViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.note_widget_row, parent, false)
        return NoteWidgetViewHolder(view)
    }

    class NoteWidgetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView? = itemView.findViewById(R.id.note_widget_row_title)
        val descriptionView: TextView? = itemView.findViewById(R.id.note_widget_row_description)
        /**
         * These are read at creation, before any bind can force centering, so they keep the
         * layout's own alignment. They fall back to gravity-based alignment when the view is
         * absent.
         */
        val titleAlignment: Int = titleView?.textAlignment ?: View.TEXT_ALIGNMENT_GRAVITY
        val descriptionAlignment: Int = descriptionView?.textAlignment ?: View.TEXT_ALIGNMENT_GRAVITY
    }
}
