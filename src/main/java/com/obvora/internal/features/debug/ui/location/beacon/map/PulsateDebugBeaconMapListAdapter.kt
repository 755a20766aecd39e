/*
 * Binds a list of beacons to card rows showing id1 as the UUID and id2 and id3 as major and minor,
 * and exposes the two card buttons as Rx streams. setBeaconList replaces the list wholesale. Each
 * click pushes the row's beacon into one of two PublishSubjects. Because these do not replay, a
 * click made with no subscriber attached is lost.
 */
package com.obvora.internal.features.debug.ui.location.beacon.map

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obvora.databinding.DebugBeaconItemBinding

import io.reactivex.rxjava3.schedulers.Schedulers

import io.reactivex.rxjava3.subjects.PublishSubject

import java.util.ArrayList

import org.altbeacon.beacon.Beacon

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import io.reactivex.rxjava3.core.Observable

class PulsateDebugBeaconMapListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mOnCopyBeaconClickSubject = PublishSubject.create<Beacon>()
    private val mOnTriggerBeaconClickSubject = PublishSubject.create<Beacon>()
    private val mBeaconList: MutableList<Beacon> = ArrayList()


    /**
     * Each call builds a new chain, and observeOn delivers clicks to the subscriber on the main
     * thread, asynchronously after the tap.
     */
    fun getOnCopyBeaconClickSubject(): Observable<Beacon> {
        return mOnCopyBeaconClickSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getOnTriggerBeaconClickSubject(): Observable<Beacon> {
        return mOnTriggerBeaconClickSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getItemCount(): Int {
        return mBeaconList.size
    }

    override fun getItemViewType(position: Int): Int {
        // A single row type, so onCreateViewHolder ignores viewType.
        return BEACON_ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The listeners are reassigned on every bind, so a recycled holder emits the beacon
        // captured for its current position.
        val beacon = mBeaconList[position]
        (holder as BeaconViewHolder).bind(beacon)

        holder.mBinding.beaconCardTriggerBtn.setOnClickListener { mOnTriggerBeaconClickSubject.onNext(beacon) }
        holder.mBinding.beaconCardCopyBtn.setOnClickListener { mOnCopyBeaconClickSubject.onNext(beacon) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: DebugBeaconItemBinding

        binding = DebugBeaconItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BeaconViewHolder(binding)
    }

    fun setBeaconList(beaconList: List<Beacon>) {
        mBeaconList.clear()
        mBeaconList.addAll(beaconList)
        // Redraws every row; the old and new lists are not compared.
        notifyDataSetChanged()
    }

    class BeaconViewHolder(val mBinding: DebugBeaconItemBinding) :
        RecyclerView.ViewHolder(mBinding.root) {

        fun bind(beacon: Beacon) {
            // Each identifier is formatted through %s, which uses its toString().
            mBinding.beaconCardUuid.text = String.format("UUID: %s", beacon.id1)
            mBinding.beaconCardMajorMinor.text =
                String.format("Major: %s, Minor: %s", beacon.id2, beacon.id3)
        }
    }

    companion object {
        private const val BEACON_ITEM = 0
    }
}
