/*
 * Shows the beacons held by an activity-scoped view model in a swipe-to-refresh list, and lets the
 * user copy a beacon's text or send an enter or exit event for it. The view model and adapter are
 * created once in onCreate, while the binding lives only from onCreateView to onDestroyView.
 * onResume asks the view model to reload, observes its live data to fill the adapter and stop the
 * refresh spinner, and subscribes to the adapter's two click streams. onPause removes both, so
 * list updates and clicks are handled only while the fragment is resumed.
 */
package com.obvora.internal.features.debug.ui.location.beacon.map

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.obvora.databinding.DebugBeaconActivityFragmentBinding
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.features.debug.ui.location.beacon.PulsateDebugBeaconViewModel
import com.obvora.internal.features.location.beacon.jobs.PulsateSendBeacon

import org.altbeacon.beacon.Beacon

import io.reactivex.rxjava3.disposables.CompositeDisposable

class PulsateDebugBeaconMapFragment : Fragment() {

    /**
     * Emptied with clear() rather than disposed, because a disposed container would immediately
     * dispose the subscriptions that the next onResume adds.
     */
    private val mCompositeDisposable = CompositeDisposable()
    private val BEACON_ENTER_EVENT = "enter"
    private val BEACON_EXIT_EVENT = "exit"
    private var mViewModel: PulsateDebugBeaconViewModel? = null
    private var mBinding: DebugBeaconActivityFragmentBinding? = null
    private var mAdapter: PulsateDebugBeaconMapListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val activityOwner = requireActivity()

        // Scoped to the hosting activity, so the same instance is returned to any caller that uses
        // that activity as owner, and it outlives this fragment's view.
        mViewModel = ViewModelProvider(activityOwner)
            .get(PulsateDebugBeaconViewModel::class.java)

        mAdapter = PulsateDebugBeaconMapListAdapter()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = DebugBeaconActivityFragmentBinding.inflate(inflater, container, false)

        setupViewListeners()
        setupRecyclerView()

        // Non-null here because it was inflated just above.
        return mBinding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Every mBinding!! use throws if it runs after this point.
        mBinding = null
    }

    override fun onPause() {
        super.onPause()

        // Clean up events subscriptions
        mCompositeDisposable.clear()
        // Pairs with the observe call in onResume, so repeated pause and resume cycles do not
        // stack observers.
        mViewModel!!.beaconsLiveData.removeObservers(viewLifecycleOwner)
    }

    override fun onResume() {
        super.onResume()

        // The reload is requested before observing, and the observer also receives the current
        // value as soon as it becomes active.
        mViewModel!!.getAllBeacons()
        mViewModel!!.beaconsLiveData.observe(
            viewLifecycleOwner
        ) { beaconList ->
            // Responding to changes on the live data
            mBinding!!.adbfSwipeRefresh.isRefreshing = false
            // Replaces the adapter's whole list rather than merging into it.
            mAdapter!!.setBeaconList(beaconList)
        }

        // Respond to copy beacon clicks
        mCompositeDisposable.add(

            mAdapter!!
                .getOnCopyBeaconClickSubject()
                .subscribe { beacon ->
                    onCopyBeaconClick(beacon)
                }
        )

        // Respond to trigger beacon clicks
        mCompositeDisposable.add(

            mAdapter!!
                .getOnTriggerBeaconClickSubject()
                .subscribe { beacon ->
                    onTriggerBeaconClick(beacon)
                }
        )

        // Resetting the events visibility flag
        mViewModel!!.setEventsVisibility(false)
    }

    /**
     * A null beacon does nothing beyond looking up the clipboard service.
     */
    private fun onCopyBeaconClick(item: Beacon?) {
        val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        if (item != null) {
            // The copied text is whatever Beacon.toString() produces.
            val clip = ClipData.newPlainText("PulsateBeacon Data", item.toString())
            clipboard.setPrimaryClip(clip)
            Toast.makeText(context, "Data copied to Clipboard", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * ENTER and EXIT each build a PulsateSendBeacon from the beacon's three identifiers, the
     * matching event string, the current time and the FORCE method, and then call tryAgain. CANCEL
     * only closes the dialog.
     */
    private fun onTriggerBeaconClick(item: Beacon) {
        val alertDialogBuilder = AlertDialog.Builder(requireContext())
            .setTitle("Debug Beacon")
            .setMessage("What kind of Trigger Event do you want to send?")
            .setPositiveButton("ENTER") { _, _ ->
                PulsateSendBeacon(
                    requireContext(),
                    "",
                    item.id1.toString(),
                    item.id2.toString(),
                    item.id3.toString(),
                    BEACON_ENTER_EVENT,
                    System.currentTimeMillis(),
                    PulsateConstants.SendDataMethod.FORCE
                )
                    .tryAgain()
            }
            .setNeutralButton("CANCEL") { dialogInterface, i -> }
            .setNegativeButton("EXIT") { _, _ ->
                PulsateSendBeacon(
                    requireContext(),
                    "",
                    item.id1.toString(),
                    item.id2.toString(),
                    item.id3.toString(),
                    BEACON_EXIT_EVENT,
                    System.currentTimeMillis(),
                    PulsateConstants.SendDataMethod.FORCE
                )
                    .tryAgain()
            }
            .setCancelable(true)
        alertDialogBuilder.create().show()
    }

    private fun setupViewListeners() {
        // The spinner is switched off only by the live-data observer set up in onResume.
        mBinding!!.adbfSwipeRefresh.setOnRefreshListener { mViewModel!!.getAllBeacons() }
    }

    private fun setupRecyclerView() {
        mBinding!!.adbfRecyclerView.layoutManager = LinearLayoutManager(activity)
        mBinding!!.adbfRecyclerView.adapter = mAdapter
    }

    companion object {
        fun newInstance(): PulsateDebugBeaconMapFragment {
            return PulsateDebugBeaconMapFragment()
        }
    }
}
