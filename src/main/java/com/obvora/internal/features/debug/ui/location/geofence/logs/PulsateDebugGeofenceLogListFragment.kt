/*
 * Shows the stored geofence log records in a debug screen and lets the user filter, refresh, copy,
 * search and delete them. Filter buttons record a mode and ask the fragment-scoped log view model
 * to run a matching query, and that view model's LiveData pushes each result into the list
 * adapter. A view model shared with the activity emits search, share and delete clicks. The
 * fragment subscribes to these in onResume and drops the subscriptions and its LiveData observer
 * in onPause. The binding and adapter exist only between onCreateView and onDestroyView, so every
 * !! access assumes the view is alive.
 */
package com.obvora.internal.features.debug.ui.location.geofence.logs

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvora.R
import com.obvora.databinding.DebugGeofenceActivityLogListFragmentBinding
import com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO
import com.obvora.internal.features.debug.ui.location.geofence.PulsateDebugGeofenceViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable

public class PulsateDebugGeofenceLogListFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. Listeners and observers reach it with !!,
     * so they must not run outside that window.
     */
    private var mBinding: DebugGeofenceActivityLogListFragmentBinding? = null

    /**
     * Scoped to the activity, so other screens hosted by that activity use the same instance. It
     * supplies the search, share and delete click streams and the map visibility flag.
     */
    private val mViewModel: PulsateDebugGeofenceViewModel by activityViewModels()
    /**
     * Scoped to this fragment. It runs the log queries and publishes every result through
     * allPulsateGeofenceLogsLiveData.
     */
    private val mLogViewModel: PulsateDebugGeofenceLogViewModel by viewModels()

    /**
     * Holds the RxJava subscriptions made in onResume. clear() in onPause disposes them but keeps
     * the container usable for the next resume.
     */
    private val mCompositeDisposable = CompositeDisposable()

    /**
     * Created alongside the view in setupRecyclerView and released in onDestroyView.
     */
    private var mAdapter: PulsateDebugGeofenceLogListAdapter? = null

    // log type for refresh functionality: 0 = all, 1 = success, 2 = error
    private var mLogType = 0

    public companion object {
        public fun newInstance(): PulsateDebugGeofenceLogListFragment = PulsateDebugGeofenceLogListFragment()
    }

    /*****************************************************************************/
    //region Listeners
    /*****************************************************************************/
    private fun setupViewListeners() {
        mBinding!!.btnAllLogs.setOnClickListener {
            // setting type so when we hit refresh we get the correct stuff
            mLogType =  0
            mLogViewModel.getAllPulsateGeofenceLogs()
        }

        mBinding!!.btnSuccessLogs.setOnClickListener {
            // setting type so when we hit refresh we get the correct stuff
            mLogType =  1
            // The success filter is a plain search for the term SUCCESS, so it goes through the
            // same query as a typed search.
            mLogViewModel.getPulsateGeofenceLogsWithSearch("SUCCESS")
        }

        mBinding!!.btnErrorLogs.setOnClickListener {
            // setting type so when we hit refresh we get the correct stuff
            mLogType =  2
            mLogViewModel.getAllPulsateGeofenceLogsWithError()
        }

        // This only starts the query. The refresh spinner is switched off later by the LiveData
        // observer registered in onResume.
        mBinding!!.swipeRefreshLayout.setOnRefreshListener {
            // Based on what we selected we are going to refresh
            when(mLogType) {
                0 -> {
                    mLogViewModel.getAllPulsateGeofenceLogs()
                }

                1 -> {
                    mLogViewModel.getPulsateGeofenceLogsWithSearch("SUCCESS")
                }

                2 -> {
                    mLogViewModel.getAllPulsateGeofenceLogsWithError()
                }
            }
        }
    }
    //endregion

    /*****************************************************************************/
    //region Setup
    /*****************************************************************************/
    private fun setupRecyclerView() {
        mAdapter = PulsateDebugGeofenceLogListAdapter()
        mBinding!!.adglfRecyclerView.layoutManager = LinearLayoutManager(activity)
        mBinding!!.adglfRecyclerView.adapter = mAdapter
    }
    //endregion

    /*****************************************************************************/
    //region Fragment Lifecycle
    /*****************************************************************************/
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        mBinding = DebugGeofenceActivityLogListFragmentBinding.inflate(inflater, container, false)

        // Both setup calls dereference mBinding, so they must run after inflation.
        setupViewListeners()
        setupRecyclerView()

        return mBinding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        mAdapter = null
        mBinding = null
    }

    override fun onPause() {
        super.onPause()
        /**
         * Clear out your subscriptions on pause
         */
        mCompositeDisposable.clear()
        // Pairs with the observe call in onResume, so each resume leaves exactly one observer on
        // the LiveData instead of stacking them.
        mLogViewModel.allPulsateGeofenceLogsLiveData.removeObservers(viewLifecycleOwner)
    }

    override fun onResume() {
        super.onResume()

        // Reloads the last chosen filter on every resume. For example, after Error logs is tapped
        // (mLogType = 2) and the screen is left, returning shows error logs again rather than all
        // logs.
        when(mLogType) {
            0 -> {
                mLogViewModel.getAllPulsateGeofenceLogs()
            }

            1 -> {
                mLogViewModel.getPulsateGeofenceLogsWithSearch("SUCCESS")
            }

            2 -> {
                mLogViewModel.getAllPulsateGeofenceLogsWithError()
            }
        }

        // Begin observing viewModel livedata
        mLogViewModel.allPulsateGeofenceLogsLiveData.observe(viewLifecycleOwner) {
            // One observer serves first loads, button filters, searches and swipe refreshes, so
            // stopping the spinner here covers every query path.
            mBinding!!.swipeRefreshLayout.isRefreshing = false
            // The adapter receives a mutable copy of the emitted list.
            mAdapter!!.setPulsateGeofenceLogs(it.toMutableList())
        }

        // Begin observing Adapter Clicks
        val onCopyGeofenceLogClickDispoable = mAdapter!!.onCopyGeofenceLogClickSubject.subscribe {
            onCopyGeofenceLogClick(it)
        }

        mCompositeDisposable.add(onCopyGeofenceLogClickDispoable)


        // Begin observing viewModel on search clicks
        val onSearchClickSubjectDisposable = mViewModel.onSearchClickSubject.subscribe {
            searchAllLogs(it)
        }

        mCompositeDisposable.add(onSearchClickSubjectDisposable)

        // Begin observing viewModel on share clicks
        val onShareClickSubjectDisposable = mViewModel.onShareClickSubject.subscribe {
            shareAllLogs()
        }

        mCompositeDisposable.add(onShareClickSubjectDisposable)

        // Begin observing viewModel on delete clicks
        val onDeleteClickSubjectDisposable = mViewModel.onDeleteClickSubject.subscribe {
            deleteAllLogs()
        }

        mCompositeDisposable.add(onDeleteClickSubjectDisposable)

        // Hides the map through the shared view model each time this list comes to the foreground.
        mViewModel.setMapVisibility(false)
    }
    //endregion

    /*****************************************************************************/
    //region Actions
    /*****************************************************************************/
    private fun onCopyGeofenceLogClick(geofenceLog: PulsateGeofenceLogDBO?) {
        val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip: ClipData

        // Copy the log to the clipboard
        if(geofenceLog != null){
            // The clipboard text is the record's toString output. A null record produces no clip
            // and no toast.
            clip = ClipData.newPlainText("PulsateGeofenceLog Data", geofenceLog.toString())
            clipboard.setPrimaryClip(clip)
            Toast.makeText(context, "Data copied to Clipboard", Toast.LENGTH_SHORT).show()
        }
    }

    private fun deleteAllLogs() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext(), R.style.Theme_AppCompat_Dialog_Alert)

        builder.setTitle("Delete All Logs")
        builder.setMessage("Are you sure you want to delete all Logs?")
        // Logs are deleted only when this positive button is pressed. The negative button just
        // dismisses the dialog.
        builder.setPositiveButton("DELETE!") { _: DialogInterface?, _: Int ->
            mLogViewModel.deleteAllLogs()
        }

        builder.setNegativeButton("Return to safety!") { _: DialogInterface?, _: Int -> }
        builder.show()
    }

    private fun searchAllLogs(search: String?) {
        // The search term is forwarded unchanged, including null, to the log view model.
        mLogViewModel.getPulsateGeofenceLogsWithSearch(search)
    }

    private fun shareAllLogs() {
    }
    //endregion
}
