/*
 * Displays geofence log records in a RecyclerView, newest first, where tapping a row expands or
 * collapses its details and a long press emits that record on an observable stream. New data
 * arrives through setPulsateGeofenceLogs, which sorts the old and new lists, diffs them and then
 * swaps the backing list so the view gets granular change notifications. The expanded flag lives
 * on each log record, so bind restores a row's state whenever a holder is reused.
 */
package com.obvora.internal.features.debug.ui.location.geofence.logs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.obvora.databinding.DebugGeofenceItemLogBinding
import com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject

import java.util.Collections
import java.util.Comparator

class PulsateDebugGeofenceLogListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mOnCopyGeofenceLogClickSubject: PublishSubject<PulsateGeofenceLogDBO> = PublishSubject.create()
    private val mPulsateGeofenceLogs: MutableList<PulsateGeofenceLogDBO> = mutableListOf()

    /**
     * Each read builds a fresh chain on the one shared subject, so every subscriber receives
     * long-press events on the main thread.
     */
    val onCopyGeofenceLogClickSubject: Observable<PulsateGeofenceLogDBO> get() = mOnCopyGeofenceLogClickSubject.subscribeOn(Schedulers.io()).observeOn(
        AndroidSchedulers.mainThread())

    override fun getItemCount(): Int {
        return mPulsateGeofenceLogs.size
    }

    override fun getItemViewType(position: Int): Int {
        return GEOFENCE_LOG_ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val log = mPulsateGeofenceLogs[position]

        (holder as GeofenceLogViewHolder).bind(log)

        // Tapping an item toggles the visibility of its details
        holder.mBinding.root.setOnClickListener {
            // Storing the flag on the record rather than the holder means a recycled holder
            // rebound to this position shows the same state through bind.
            log.isExpanded = !log.isExpanded

            if (!log.isExpanded) {
                holder.mBinding.idgDetails.visibility = View.GONE
            } else {
                holder.mBinding.idgDetails.visibility = View.VISIBLE
            }
        }

        // Long-pressing an item requests a copy of its log
        holder.mBinding.root.setOnLongClickListener {
            mOnCopyGeofenceLogClickSubject.onNext(log)
            // Returning true consumes the long press, so the click listener does not also toggle
            // the row.
            true
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DebugGeofenceItemLogBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return GeofenceLogViewHolder(binding)
    }

    fun setPulsateGeofenceLogs(geofenceLogs: MutableList<PulsateGeofenceLogDBO>) {
        Collections.sort(mPulsateGeofenceLogs, GeofenceLogComparator())
        // The caller's list is sorted in place and then adopted as the adapter's contents.
        Collections.sort(geofenceLogs, GeofenceLogComparator())

        // calculateDiff runs here, before the clear below, so it compares against the old
        // contents; clearing first would leave it an empty old list.
        val diffResult = DiffUtil.calculateDiff(PulsateGeofenceLogDiffUtilCallback(mPulsateGeofenceLogs, geofenceLogs))
        mPulsateGeofenceLogs.clear()
        mPulsateGeofenceLogs.addAll(geofenceLogs)
        diffResult.dispatchUpdatesTo(this)
    }

    class GeofenceLogViewHolder(val mBinding: DebugGeofenceItemLogBinding) : RecyclerView.ViewHolder(mBinding.root) {

        fun bind(logItem: PulsateGeofenceLogDBO) {
            if (!logItem.isExpanded) {
                mBinding.idgDetails.visibility = View.GONE
            } else {
                mBinding.idgDetails.visibility = View.VISIBLE
            }

            mBinding.idgEvent.text = logItem.getReadableEvent()
            mBinding.idgTime.text = logItem.getReadableTime()
            mBinding.idgName.text = java.lang.String.format("Name: %s", logItem.geofenceName)
            mBinding.idgGuid.text = java.lang.String.format("Guid: %s", logItem.geofenceGuid)
            mBinding.idgStatus.text = logItem.geofenceEventStatus
            mBinding.idgStatusMessage.text = logItem.geofenceEventStatusMessage
            mBinding.idgDetails.text = logItem.geofenceEventDetails
        }
    }

    // Orders logs by event time, newest first
    class GeofenceLogComparator : Comparator<PulsateGeofenceLogDBO> {

        override fun compare(item1: PulsateGeofenceLogDBO, item2: PulsateGeofenceLogDBO): Int {
            // With event times 100 and 250, signum(250 - 100) is 1, so the time-100 record sorts
            // after the time-250 one.
            return java.lang.Long.signum(item2.geofenceEventTime - item1.geofenceEventTime)
        }
    }

    companion object {
        private const val GEOFENCE_LOG_ITEM = 0
    }
}
