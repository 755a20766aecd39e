package ui.callbacks

/**
 * Told of the child rows that appear or go when a group expands or collapses, by the flat position
 * of the first child row and the number of children.
 */
interface ExpandableListener {
    fun onChildrenInserted(flatPos: Int, count: Int)
    fun onChildrenRemoved(flatPos: Int, count: Int)
}
