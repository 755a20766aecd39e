package dragdrop

/**
 * Speaks the steps of a drag reorder for accessibility: the grab, each move and the drop.
 */
interface ReorderAnnouncementListener {
    fun onItemSelected(position: Int)

    fun announceDropAtIndex(position: Int)

    fun announceMovedToIndex(fromPosition: Int, toPosition: Int)

    fun announceDragGrab(position: Int, actionState: Int)
}
