/*
 * Base RecyclerView adapter that shows groups and their children as one flat list. It owns an
 * ExpandableList and a controller wired back to itself as listener, so a tap passed to accept
 * toggles the group and the controller's reports turn into notify calls. Subclasses create and
 * bind rows; view type 1 means a child row and 2 a group row, both read from the unflattened
 * position.
 */
package expandable

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ui.callbacks.ExpandableListener
import ui.callbacks.ExpandableToggleListener
import models.ExpandableGroup
import models.ExpandableList
import models.ExpandableListPosition
import ui.holder.ChildViewHolder
import ui.holder.GroupViewHolder

abstract class ExpandableRecyclerAdapter<GVH : GroupViewHolder, CVH : ChildViewHolder>
    (groups: List<ExpandableGroup<*>>, isDefaultViewExpanded: Boolean) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), ExpandableListener, ExpandableToggleListener {

    /**
     * expandController captures this list when the adapter is built, so assigning a new list here
     * later leaves the controller working on the old one.
     */
    var expandableList = ExpandableList(groups, isDefaultViewExpanded)

    @JvmField
    val expandController = ExpandableGroupController(expandableList, this)

    override fun accept(flatPos: Int): Boolean {
        return expandController.toggleGroup(flatPos)
    }

    override fun onChildrenRemoved(flatPos: Int, count: Int) {
        // flatPos - 1 is the group's own row, refreshed so it can redraw its expanded state; the
        // range notification is skipped for a group with no items.
        notifyItemChanged(flatPos - 1)
        if (count > 0) {
            notifyItemRangeRemoved(flatPos, count)
        }
    }

    override fun onChildrenInserted(flatPos: Int, count: Int) {
        notifyItemChanged(flatPos - 1)
        if (count > 0) {
            notifyItemRangeInserted(flatPos, count)
        }
    }

    override fun getItemCount(): Int {
        return expandableList.getVisibleItemCount()
    }

    override fun getItemViewType(position: Int): Int {
        return expandableList.getUnflattenedPosition(position).type
    }

    abstract fun onBindChildViewHolder(holder: CVH, flatPosition: Int, group: ExpandableGroup<*>?, childIndex: Int)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, flatPos: Int) {
        val elp: ExpandableListPosition = expandableList.getUnflattenedPosition(flatPos)
        val group: ExpandableGroup<*> = expandableList.getExpandableGroup(elp)

        when (elp.type) {
            // child row
            1 -> onBindChildViewHolder(holder as CVH, flatPos, group, elp.childPos)
            // group row
            2 -> {
                val gvh = holder as GroupViewHolder
                onBindGroupViewHolder(gvh as GVH, flatPos, group)

                // After the subclass bind, the group holder gets onBind when its group is expanded
                // and onUnbind when collapsed.
                if (isGroupExpanded(group)) {
                    gvh.onBind()
                } else {
                    gvh.onUnbind()
                }
            }
        }
    }

    abstract fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder

    abstract fun onCreateGroupViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            // child row
            1 -> return onCreateChildViewHolder(parent, viewType)
            // group row
            2 -> {
                // The group holder's listener is set to this adapter so the holder can call back
                // into accept and toggle its group.
                val gvh = onCreateGroupViewHolder(parent, viewType)
                (gvh as GroupViewHolder?)?.listener = this
                return gvh
            }
        }

        // Reached by any view type other than 1 or 2.
        throw IllegalArgumentException("viewType is not valid")
    }

    abstract fun onBindGroupViewHolder(holder: GVH, flatPosition: Int, group: ExpandableGroup<*>?)

    fun isGroupExpanded(group: ExpandableGroup<*>): Boolean {
        return expandController.isGroupExpanded(group)
    }

    fun toggleGroup(group: ExpandableGroup<*>): Boolean {
        return expandController.toggleGroup(group)
    }
}
