/*
 * Changes which groups of an ExpandableList are expanded and tells an optional listener which flat
 * rows appeared or vanished. Each change sets the group's flag first, then reports a range that
 * starts one past the flat position of the group and is as long as the group's item count, so the
 * listener sees the list already in its new state.
 */
package expandable

import ui.callbacks.ExpandableListener
import models.ExpandableGroup
import models.ExpandableList
import models.ExpandableListPosition

class ExpandableGroupController(
    val expandableList: ExpandableList,
    val listener: ExpandableListener?) {

    fun collapseGroup(elp: ExpandableListPosition) {
        expandableList.expandedGroupIndexes[elp.groupPos] = false
        listener?.onChildrenRemoved(expandableList.getFlatPosition(elp) + 1, expandableList.groups[elp.groupPos].getItemCount())
    }

    fun expandGroup(elp: ExpandableListPosition) {
        expandableList.expandedGroupIndexes[elp.groupPos] = true
        listener?.onChildrenInserted(expandableList.getFlatPosition(elp) + 1, expandableList.groups[elp.groupPos].getItemCount())
    }

    fun isGroupExpanded(group: ExpandableGroup<*>): Boolean {
        val groupIndex = expandableList.groups.indexOf(group)
        return expandableList.expandedGroupIndexes[groupIndex]
    }

    fun toggleGroup(flatPos: Int): Boolean {
        val elp = expandableList.getUnflattenedPosition(flatPos)
        val expand = expandableList.expandedGroupIndexes[elp.groupPos]
        if (expand) {
            collapseGroup(elp)
        } else {
            expandGroup(elp)
        }
        // Returns the state before the toggle, so true means the group was just collapsed and
        // false that it was just expanded.
        return expand
    }

    fun toggleGroup(group: ExpandableGroup<*>): Boolean {
        return toggleGroup(expandableList.getGroupIndex(group))
    }
}
