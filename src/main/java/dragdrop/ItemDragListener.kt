package dragdrop

/**
 * Receives the rows that are picked up, moved and tapped in a reorderable list.
 */
interface ItemDragListener {
    fun onItemDragSelected(position: Int)

    fun onItemMoved(fromPosition: Int, toPosition: Int)

    fun onItemClicked(position: Int)
}
