/*
 * Shows stored location history entries as a single-layout RecyclerView list and reports taps on a
 * row's show button as an Rx stream. setPulsateLocationHistory swaps in the whole list and
 * redraws. onCreateViewHolder and onBindViewHolder inflate and fill one card per entry, and the
 * tapped entry is pushed into a PublishSubject that getOnShowLocationClickSubject exposes.
 */
package com.obvora.internal.features.debug.ui.location.geofence.map

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obvora.databinding.DebugGeofenceItemLocationBinding
import com.obvora.internal.data.room.location.models.PulsateLocationHistoryDBO
import com.obvora.internal.features.debug.PulsateDebugUtils
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

internal class PulsateDebugMapLocationListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mOnShowLocationClickSubject: PublishSubject<PulsateLocationHistoryDBO> = PublishSubject.create()

    private val mPulsateLocationHistory: MutableList<PulsateLocationHistoryDBO> = mutableListOf()

    override fun getItemCount(): Int = mPulsateLocationHistory.size

    /**
     * There is only one row layout, so every position returns LOCATION_ITEM whatever the entry.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            else -> LOCATION_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            LOCATION_ITEM -> {
                DebugGeofenceItemLocationBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                ).run {
                    return LocationViewHolder(this)
                }
            }
            else -> {
                // Any other view type gets the same location card.
                DebugGeofenceItemLocationBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                ).run {
                    return LocationViewHolder(this)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        mPulsateLocationHistory[position].run {
            (this).let {
                (holder as LocationViewHolder).bind(it)
                // Set again on every bind, so a recycled holder emits the entry now at its
                // position, not the one it showed before.
                holder.mBinding.locationCardShowBtn.setOnClickListener {
                    mOnShowLocationClickSubject.onNext(this)
                }
            }
        }
    }

    /**
     * Emissions reach subscribers on the main thread; taps made while nobody is subscribed are not
     * replayed.
     */
    fun getOnShowLocationClickSubject(): Observable<PulsateLocationHistoryDBO> =
        mOnShowLocationClickSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    internal class LocationViewHolder(val mBinding: DebugGeofenceItemLocationBinding) :
        RecyclerView.ViewHolder(mBinding.root) {
        fun bind(locationHistory: PulsateLocationHistoryDBO) {
            // The timestamp is turned into text by PulsateDebugUtils.getReadableTime before
            // formatting; the other fields are inserted with %s as they are.
            mBinding.locationCardName.text = String.format("Location Time: %s", PulsateDebugUtils.getReadableTime(locationHistory.timeMillis))
            mBinding.locationCardGuid.text = String.format("UUID: %s", locationHistory.uid)
            mBinding.locationCardLat.text = String.format("Lat: %s", locationHistory.latitude)
            mBinding.locationCardLng.text = String.format("Lng: %s", locationHistory.longitude)
            mBinding.locationCardAccuracy.text = String.format("Accuracy: %s", locationHistory.accuracy)
        }
    }

    /**
     * Replaces the list contents with a copy of the given entries and rebinds every row; passing
     * an empty list empties the view.
     */
    fun setPulsateLocationHistory(locationHistory: List<PulsateLocationHistoryDBO>) {
        mPulsateLocationHistory.clear()
        mPulsateLocationHistory.addAll(locationHistory)
        notifyDataSetChanged()
    }

    companion object {
        private const val LOCATION_ITEM = 0
    }
}
