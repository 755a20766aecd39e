package models

/**
 * A row of the flat list seen as its group and, for a child row, its index in the group.
 * [type] is [CHILD] or [GROUP]; [childPos] is -1 for a group row.
 */
class ExpandableListPosition(
    @JvmField val groupPos: Int,
    @JvmField val childPos: Int,
    @JvmField val flatListPos: Int,
    @JvmField val type: Int
) {
    companion object {
        const val CHILD = 1
        const val GROUP = 2
    }
}
