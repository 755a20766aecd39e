package models

/**
 * The groups of an expandable list with the expanded flag of each, and the mapping between flat
 * row positions and group/child positions. A collapsed group takes one row, an expanded group one
 * row plus one per child.
 */
class ExpandableList(
    @JvmField val groups: List<ExpandableGroup<*>>,
    defaultExpanded: Boolean
) {
    @JvmField
    val expandedGroupIndexes = BooleanArray(groups.size) { defaultExpanded }

    private fun numberOfVisibleItemsInGroup(group: Int): Int =
        if (expandedGroupIndexes[group]) groups[group].itemCount + 1 else 1

    fun getVisibleItemCount(): Int = groups.indices.sumOf { numberOfVisibleItemsInGroup(it) }

    fun getUnflattenedPosition(flatPos: Int): ExpandableListPosition {
        var groupItemCount: Int
        var adapted = flatPos
        for (i in groups.indices) {
            groupItemCount = numberOfVisibleItemsInGroup(i)
            if (adapted == 0) {
                return ExpandableListPosition(i, -1, flatPos, ExpandableListPosition.GROUP)
            } else if (adapted < groupItemCount) {
                return ExpandableListPosition(i, adapted - 1, flatPos, ExpandableListPosition.CHILD)
            }
            adapted -= groupItemCount
        }
        throw IllegalStateException("Unknown state")
    }

    /** The flat position of the row that [listPosition] stands for. */
    fun getFlatPosition(listPosition: ExpandableListPosition): Int {
        var runningTotal = 0
        for (i in 0 until listPosition.groupPos) {
            runningTotal += numberOfVisibleItemsInGroup(i)
        }
        return if (listPosition.type == ExpandableListPosition.CHILD) {
            runningTotal + listPosition.childPos + 1
        } else {
            runningTotal
        }
    }

    /** The flat position of the group's own row. */
    fun getGroupIndex(group: ExpandableGroup<*>): Int {
        val groupIndex = groups.indexOf(group)
        var runningTotal = 0
        for (i in 0 until groupIndex) {
            runningTotal += numberOfVisibleItemsInGroup(i)
        }
        return runningTotal
    }

    fun getExpandableGroup(listPosition: ExpandableListPosition): ExpandableGroup<*> =
        groups[listPosition.groupPos]
}
