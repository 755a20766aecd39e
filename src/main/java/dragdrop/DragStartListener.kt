package dragdrop

import androidx.recyclerview.widget.RecyclerView

/**
 * Told when the user presses a row's drag handle, so the list can start dragging that row.
 */
interface DragStartListener {
    fun onDragStarted(viewHolder: RecyclerView.ViewHolder?)
}
