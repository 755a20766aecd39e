package ui.callbacks

/**
 * Reports a span by its start and end index, once at the start and once at the end.
 */
interface ExpandableListener {
    fun onRangeStart(startIndex: Int, endIndex: Int)
    fun onRangeEnd(startIndex: Int, endIndex: Int)
}
