package dragdrop

import androidx.recyclerview.widget.RecyclerView

/**
 * Told when the user starts dragging a row, so that the list's ItemTouchHelper can take it over.
 */
interface DragStartListener {
    fun onDragStarted(viewHolder: RecyclerView.ViewHolder?)
}
