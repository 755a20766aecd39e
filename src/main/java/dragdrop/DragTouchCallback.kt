/*
 * Drives an ItemTouchHelper for a reorderable list. Two mutable flags decide which gestures are
 * allowed, and getMovementFlags reads them on each gesture, so a change made through the setters
 * applies from the next gesture onward. The grab, each move step and the release are each passed
 * to the ItemDragListener and spoken through the announcer.
 */
package dragdrop

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Lets rows be dragged up and down (and swiped sideways when enabled) and hands every step to the
 * list and to the announcer.
 */
class DragTouchCallback(
    private val itemDragListener: ItemDragListener,
    private val announcer: ReorderAnnouncementListener,
    private var dragEnabled: Boolean,
    private var swipeEnabled: Boolean,
) : ItemTouchHelper.Callback() {

    fun setDragEnabled(enabled: Boolean) {
        dragEnabled = enabled
    }

    fun setSwipeEnabled(enabled: Boolean) {
        swipeEnabled = enabled
    }

    override fun isLongPressDragEnabled(): Boolean = dragEnabled

    override fun isItemViewSwipeEnabled(): Boolean = swipeEnabled

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val dragFlags = if (dragEnabled) ItemTouchHelper.UP or ItemTouchHelper.DOWN else 0
        val swipeFlags = if (swipeEnabled) ItemTouchHelper.START or ItemTouchHelper.END else 0
        // With both flags on, rows move up and down and swipe toward start or end. With both flags
        // off, both values are 0 and the row cannot be moved at all.
        return makeMovementFlags(dragFlags, swipeFlags)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder,
    ): Boolean {
        val from = viewHolder.bindingAdapterPosition
        val to = target.bindingAdapterPosition
        // A row that is being added or removed has no adapter position; returning false makes the
        // helper skip this move step.
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) return false
        itemDragListener.onItemMoved(from, to)
        announcer.announceMovedToIndex(from, to)
        return true
    }

    /**
     * The list has no swipe action: a swiped row is put back in place.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.bindingAdapterPosition
        // Skipped when the row no longer has an adapter position.
        if (position != RecyclerView.NO_POSITION) viewHolder.bindingAdapter?.notifyItemChanged(position)
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        val position = viewHolder?.bindingAdapterPosition ?: return
        // The idle state, which arrives when a gesture ends, is not a grab; only drag or swipe
        // selections are reported.
        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE || position == RecyclerView.NO_POSITION) return
        itemDragListener.onItemDragSelected(position)
        announcer.onItemSelected(position)
        announcer.announceDragGrab(position, actionState)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        val position = viewHolder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return
        // The row was let go where it now stands.
        itemDragListener.onItemClicked(position)
        announcer.announceDropAtIndex(position)
    }
}
