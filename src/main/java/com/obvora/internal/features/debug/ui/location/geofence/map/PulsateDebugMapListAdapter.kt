/*
 * Feeds a RecyclerView of geofences for the debug map screen, choosing one of two row layouts per
 * fence and turning button taps into Rx event streams. setPulsateFences replaces the whole backing
 * list and redraws. getItemViewType then picks the polygon or circular layout for each position,
 * onCreateViewHolder inflates the matching binding, and onBindViewHolder fills it and wires its
 * click listeners. Circular rows expose show, copy and trigger buttons, while a polygon row
 * reports only a show click, from anywhere on the card. Taps are pushed into three PublishSubjects
 * that callers reach through the get…Subject methods.
 */
package com.obvora.internal.features.debug.ui.location.geofence.map

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obvora.databinding.DebugGeofenceItemBinding
import com.obvora.databinding.DebugGeofenceItemPolygonBinding
import com.obvora.internal.data.model.location.PulsateFence
import com.obvora.internal.data.model.location.PulsateGeofence
import com.obvora.internal.data.model.location.PulsatePolygonalGeofence
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

internal class PulsateDebugMapListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each subject carries the fence whose row was tapped. Being PublishSubjects they replay
     * nothing, so taps made before a caller subscribes are dropped.
     */
    private val mOnCopyFenceClickSubject: PublishSubject<PulsateFence> = PublishSubject.create()
    private val mOnTriggerFenceClickSubject: PublishSubject<PulsateFence> = PublishSubject.create()
    private val mOnShowFenceClickSubject: PublishSubject<PulsateFence> = PublishSubject.create()

    /**
     * Backing list owned by the adapter; only setPulsateFences changes it, and adapter positions
     * index straight into it.
     */
    private val mPulsateFences: MutableList<PulsateFence> = mutableListOf()

    override fun getItemCount(): Int = mPulsateFences.size

    override fun getItemViewType(position: Int): Int {
        return when {
            // The polygonal type is tested first, so a fence that matches both checks is shown
            // with the polygon layout; anything else falls back to the circular layout.
            mPulsateFences[position] is PulsatePolygonalGeofence -> POLYGONAL_GEOFENCE_ITEM
            mPulsateFences[position] is PulsateGeofence -> GEOFENCE_ITEM
            else -> GEOFENCE_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Each branch inflates without attaching to the parent, since RecyclerView attaches
            // the row itself; the else branch keeps any other view type on the circular layout.
            GEOFENCE_ITEM -> {
                DebugGeofenceItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                ).run {
                    return GeofenceViewHolder(this)
                }
            }
            POLYGONAL_GEOFENCE_ITEM -> {
                DebugGeofenceItemPolygonBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                ).run {
                    return PolygonViewHolder(this)
                }
            }
            else -> {
                DebugGeofenceItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                ).run {
                    return GeofenceViewHolder(this)
                }
            }
        }
    }

    /**
     * The casts depend on getItemViewType having picked the type from the same position, so the
     * holder and the fence agree.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            GEOFENCE_ITEM -> {
                mPulsateFences[position].run {
                    (this as PulsateGeofence).let {
                        (holder as GeofenceViewHolder).bind(it)
                        // Listeners are set again on every bind, so a recycled holder drops the
                        // previous fence's listeners and emits the fence now at this position; the
                        // emitted this is the fence from run, not the holder.
                        holder.mBinding.geofenceCardShowBtn.setOnClickListener {
                            mOnShowFenceClickSubject.onNext(this)
                        }
                        holder.mBinding.geofenceCardCopyBtn.setOnClickListener {
                            mOnCopyFenceClickSubject.onNext(this)
                        }
                        holder.mBinding.geofenceCardTriggerBtn.setOnClickListener {
                            mOnTriggerFenceClickSubject.onNext(this)
                        }
                    }
                }
            }
            POLYGONAL_GEOFENCE_ITEM -> {
                mPulsateFences[position].run {
                    (this as PulsatePolygonalGeofence).let {
                        (holder as PolygonViewHolder).bind(it)
                        // Polygon rows have no copy or trigger buttons, so a tap anywhere on the
                        // card sends a show event.
                        holder.mBinding.root.setOnClickListener {
                            mOnShowFenceClickSubject.onNext(this)
                        }
                    }
                }
            }
        }
    }

    /**
     * Subscribers receive taps on the main thread through observeOn; copy events come only from
     * circular rows.
     */
    fun getOnCopyFenceClickSubject(): Observable<PulsateFence> =
        mOnCopyFenceClickSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    fun getOnShowFenceClickSubject(): Observable<PulsateFence> =
        mOnShowFenceClickSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    fun getOnTriggerFenceClickSubject(): Observable<PulsateFence> =
        mOnTriggerFenceClickSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    internal class GeofenceViewHolder(val mBinding: DebugGeofenceItemBinding) :
        RecyclerView.ViewHolder(mBinding.root) {
        @SuppressLint("SetTextI18n")
        fun bind(pulsateGeofence: PulsateGeofence) {
            // Values are joined to the labels with string concatenation, so a null property would
            // appear as the word null.
            mBinding.geofenceCardName.text = "Name: " + pulsateGeofence.name
            mBinding.geofenceCardGuid.text = "Guid: " + pulsateGeofence.guid
            mBinding.geofenceCardLat.text = "Lat: " + pulsateGeofence.lat
            mBinding.geofenceCardLng.text = "Lng: " + pulsateGeofence.lng
            mBinding.geofenceCardRadius.text = "Radius: " + pulsateGeofence.radius
            mBinding.geofenceCardDistance.text = "Distance: " + pulsateGeofence.distance
        }
    }

    internal class PolygonViewHolder(val mBinding: DebugGeofenceItemPolygonBinding) :
        RecyclerView.ViewHolder(mBinding.root) {
        fun bind(polygonalGeofence: PulsatePolygonalGeofence) {
            mBinding.idgName.text = String.format("Name: %s", "" + polygonalGeofence.name)
            mBinding.idgGuid.text = String.format("Guid: %s", "" + polygonalGeofence.guid)
        }
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list don't
     * reach the adapter until this is called again; every row is then rebound.
     */
    fun setPulsateFences(pulsateFences: List<PulsateFence>) {
        mPulsateFences.clear()
        mPulsateFences.addAll(pulsateFences)
        notifyDataSetChanged()
    }

    companion object {
        /**
         * View type ids returned by getItemViewType and matched in onCreateViewHolder and
         * onBindViewHolder; they only need to be distinct.
         */
        private const val GEOFENCE_ITEM = 0
        private const val POLYGONAL_GEOFENCE_ITEM = 1
    }
}
