package com.obvora.internal.features.debug.ui.location.beacon.logs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.obvora.databinding.DebugBeaconItemLogBinding
import com.obvora.internal.data.room.logs.models.PulsateBeaconLogDBO
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.Collections

/**
 * There is a single view type, so every row uses a BeaconLogViewHolder and the cast in
 * onBindViewHolder always holds.
 */
internal class PulsateDebugBeaconListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the beacon logs
     */
    private val mBeaconLogs = ArrayList<PulsateBeaconLogDBO>()

    /**
     * Subject that emits events when beaconEvent inside a log item is copied
     */
    private val mOnCopyBeaconLogClickSubject = PublishSubject.create<PulsateBeaconLogDBO>()

    /**
     *
     * Publisher for when a beacon log item is copied
     *
     * @return Observable that emits events when a log item is copied
     */
    val onCopyBeaconLogClickSubject: Observable<PulsateBeaconLogDBO>
        get() = mOnCopyBeaconLogClickSubject.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

    override fun getItemViewType(position: Int): Int {
        return BEACON_LOG_ITEM
    }

    override fun getItemCount(): Int {
        return mBeaconLogs.size
    }

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = DebugBeaconItemLogBinding.inflate(layoutInflater, parent, false)
        return BeaconLogViewHolder(binding)
    }

    /**
     * The listener captures this item, so it is set again on every bind to keep a recycled holder
     * pointing at its current log.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        // Get updated beacon log
        val beaconLog = mBeaconLogs[i]

        // Bind beacon to view holder
        (holder as BeaconLogViewHolder).bind(beaconLog)

        // Set on click listener on the view
        holder.mBinding.root.setOnClickListener {
            // When clicked change the expansion state of the log
            beaconLog.isExpanded = !beaconLog.isExpanded
            // The expansion flag is stored on the model rather than the holder, so it survives
            // scrolling and recycling.
            if (!beaconLog.isExpanded) {
                holder.mBinding.idgDetails.visibility = View.GONE
            } else {
                holder.mBinding.idgDetails.visibility = View.VISIBLE
            }

        }

        // Long-pressing an item requests a copy of its log
        holder.mBinding.root.setOnLongClickListener {
            mOnCopyBeaconLogClickSubject.onNext(beaconLog)
            true
        }
    }

    /**
     * Sets a [List] of beacon logs
     *
     * @param beaconLogs [List] of beacon logs
     */
    fun setBeaconLogList(beaconLogs: MutableList<PulsateBeaconLogDBO>) {
        // Sort to manage newer items closer to the top of the list
        Collections.sort(mBeaconLogs, BeaconLogComparator())
        // Sort to manage newer items closer to the top of the list
        Collections.sort(beaconLogs, BeaconLogComparator())
        // Calculate the differences between the old and new item lists
        val diffResult = DiffUtil.calculateDiff(PulsateBeaconLogDiffUtilCallback(mBeaconLogs, beaconLogs))
        // Remove the oldItems
        mBeaconLogs.clear()
        // Add the new Items
        mBeaconLogs.addAll(beaconLogs)
        // Notify the adapter of dataset changed
        diffResult.dispatchUpdatesTo(this@PulsateDebugBeaconListAdapter)
    }

    /**
     * Holds the Logs views
     */
    class BeaconLogViewHolder constructor(val mBinding: DebugBeaconItemLogBinding) : RecyclerView.ViewHolder(mBinding.root) {

        /**
         * Binds the [PulsateBeaconLogDBO] to the item view
         *
         * @param beaconLog [PulsateBeaconLogDBO] instance
         */
        fun bind(beaconLog: PulsateBeaconLogDBO?) {


            // A null log is shown expanded, with every text bound to null.
            if (beaconLog != null && !beaconLog.isExpanded) {
                mBinding.idgDetails.visibility = View.GONE
            } else {
                mBinding.idgDetails.visibility = View.VISIBLE
            }

            // Binds beaconEvent
            mBinding.idbEvent.text = beaconLog?.beaconEvent
            // Binds time string of log
            mBinding.idbTime.text = beaconLog?.getReadableTime()
            // Binds  uuid
            mBinding.idbUuid.text = String.format("UUID: %s", beaconLog?.beaconUuid)
            // Binds major and minor
            mBinding.idbMajorMinor.text = String.format("Major: %s, Minor: %s", beaconLog?.beaconMajor, beaconLog?.beaconMinor)
            // Binds reported status
            mBinding.idbStatus.text = beaconLog?.beaconEventStatus
            // Binds reported status message
            mBinding.idbStatusMessage.text = beaconLog?.beaconEventStatusMessage
            // Binds beacon event details
            mBinding.idgDetails.text = beaconLog?.beaconEventDetails
        }
    }

    /**
     * The view type value is arbitrary because it is the only type in use.
     */
    companion object {

        /**
         * Constant to for the beaconEvent log item view
         */
        private const val BEACON_LOG_ITEM = 0
    }

    /**
     * Sorts newest first by beaconEventTime; signum turns the Long difference into -1, 0 or 1 so
     * it fits in an Int. For example times 2000 and 5000 give signum(5000 - 2000) = 1, putting the
     * later log first.
     */
    class BeaconLogComparator : Comparator<PulsateBeaconLogDBO> {
        override fun compare(item1: PulsateBeaconLogDBO, item2: PulsateBeaconLogDBO): Int {
            // The subtraction can overflow for times far apart in opposite signs, which is not
            // expected for epoch timestamps.
            return java.lang.Long.signum(item2.beaconEventTime - item1.beaconEventTime)
        }
    }

}
