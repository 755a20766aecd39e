/*
 * Compares an old and a new list of geofence log records so DiffUtil can work out list changes for
 * a RecyclerView. Two items count as the same entry when their logUuid values match. They count as
 * unchanged only when name, event, event time, status and status message are all equal.
 */
package com.obvora.internal.features.debug.ui.location.geofence.logs

import androidx.recyclerview.widget.DiffUtil
import com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO

class PulsateGeofenceLogDiffUtilCallback(private val mOldItems: List<PulsateGeofenceLogDBO?>, private val mNewItems: List<PulsateGeofenceLogDBO?>?) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return mOldItems.size
    }

    override fun getNewListSize(): Int {
        // The caller must pass a non-null new list with non-null items, because these !!
        // assertions throw NullPointerException otherwise.
        return mNewItems!!.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = mOldItems[oldItemPosition]
        val newItem = mNewItems!![newItemPosition]
        return oldItem!!.logUuid == newItem!!.logUuid
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = mOldItems[oldItemPosition]
        val newItem = mNewItems!![newItemPosition]
        // Every field is checked even after an earlier mismatch, and any single difference makes
        // the result false.
        var same = true
        if (oldItem!!.geofenceName != newItem!!.geofenceName) {
            same = false
        }
        if (oldItem.geofenceEvent != newItem.geofenceEvent) {
            same = false
        }
        if (oldItem.geofenceEventTime != newItem.geofenceEventTime) {
            same = false
        }
        if (oldItem.geofenceEventStatus != newItem.geofenceEventStatus) {
            same = false
        }
        if (oldItem.geofenceEventStatusMessage != newItem.geofenceEventStatusMessage) {
            same = false
        }
        return same
    }
}
