/*
 * Tells RecyclerView's DiffUtil how two lists of beacon logs differ: rows match by log id, and a
 * matched row counts as unchanged when its beacon ids, event and event time agree. It reads the
 * given lists by reference, so the adapter computes the diff before it clears and refills its own
 * list.
 */
package com.obvora.internal.features.debug.ui.location.beacon.logs

import androidx.recyclerview.widget.DiffUtil
import com.obvora.internal.data.room.logs.models.PulsateBeaconLogDBO

/**
 * [PulsateDebugBeaconListAdapter] implementation of [DiffUtil.Callback]
 */

internal class PulsateBeaconLogDiffUtilCallback
/**
 * Class constructor
 * @param mOldItems List of old items
 * @param mNewItems List of new items
 */
(
        /**
         * List of old items
         */
        private val mOldItems: List<PulsateBeaconLogDBO>,
        /**
         * List of new items
         */
        private val mNewItems: List<PulsateBeaconLogDBO>) : DiffUtil.Callback() {

    /**
     * @inheritDoc
     */
    override fun getOldListSize(): Int {
        return mOldItems.size
    }

    /**
     * @inheritDoc
     */
    override fun getNewListSize(): Int {
        return mNewItems.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldBeaconItem = mOldItems[oldItemPosition]
        val newBeaconItem = mNewItems[newItemPosition]
        // Matching on logUuid lets DiffUtil treat a log that changed position after sorting as a
        // move rather than a removal plus an insert.
        return oldBeaconItem.logUuid == newBeaconItem.logUuid
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldBeaconItem = mOldItems[oldItemPosition]
        val newBeaconItem = mNewItems[newItemPosition]
        // Status, status message, details and expansion state are not compared, so a change in
        // only those fields leaves the bound row as it was.
        var result = oldBeaconItem.beaconUuid == newBeaconItem.beaconUuid
        result = result && oldBeaconItem.beaconMajor == newBeaconItem.beaconMajor
        result = result && oldBeaconItem.beaconMinor == newBeaconItem.beaconMinor
        result = result && oldBeaconItem.beaconEvent == newBeaconItem.beaconEvent
        result = result && oldBeaconItem.beaconEventTime == newBeaconItem.beaconEventTime
        return result
    }
}
