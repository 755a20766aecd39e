package dragdrop

/**
 * The list side of drag reordering: [DragTouchCallback] reports a picked-up row, each move and the
 * row let go (onItemClicked).
 */
interface ItemDragListener {
    fun onItemDragSelected(position: Int)

    fun onItemMoved(fromPosition: Int, toPosition: Int)

    fun onItemClicked(position: Int)
}
