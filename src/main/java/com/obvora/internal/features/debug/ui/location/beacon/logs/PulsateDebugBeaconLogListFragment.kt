package com.obvora.internal.features.debug.ui.location.beacon.logs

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
import com.obvora.databinding.DebugBeaconActivityLogListFragmentBinding
import com.obvora.internal.data.room.logs.models.PulsateBeaconLogDBO
import com.obvora.internal.features.debug.ui.location.beacon.PulsateDebugBeaconViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable

class PulsateDebugBeaconLogListFragment : Fragment() {

    companion object {
        fun newInstance() : PulsateDebugBeaconLogListFragment {
            return PulsateDebugBeaconLogListFragment()
        }
    }

    private var mAdapter: PulsateDebugBeaconListAdapter? = null
    private var mBinding: DebugBeaconActivityLogListFragmentBinding? = null
    private var mViewModel: PulsateDebugBeaconViewModel? = null
    private val mCompositeDisposable: CompositeDisposable = CompositeDisposable()
    private var mLogType: Int = 0

    /**
     * Asks for confirmation before deleting all logs
     */
    private fun deleteAllLogs() {
            // Deletion only happens on the positive button. The negative button and dismissing the
            // dialog both leave the logs untouched.
            AlertDialog.Builder(
                requireContext(),
                com.obvora.R.style.Theme_AppCompat_Dialog_Alert
            )
                .setTitle("Delete All Logs")
                .setMessage("Are you sure you want to delete all Logs?")
                .setPositiveButton("DELETE!"
                ) { _, _ -> mViewModel!!.deleteAllLogs() }
                .setNegativeButton("Return to safety!"
                ) { _, _ -> }
                .show()
        }

    /**
     * Copy single Beacon Log to ClipBoard
     *
     * @param beaconLog PulsateBeaconLog?
     */
    private fun onCopyBeaconLogClick(beaconLog: PulsateBeaconLogDBO?) {
        val clipboard =
            requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText("PulsateBeaconLog Data", beaconLog.toString())
        // The clip text is built even for a null log, where it becomes "null", but it is only
        // placed on the clipboard when the log is non-null.
        if (beaconLog != null) {
            clipboard.setPrimaryClip(clipData)
            Toast.makeText(context, "Data copied to Clipboard", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Queries the logs matching the searched criteria
     */
    private fun searchAllLogs(searchString: String) {
        mViewModel!!.getPulsateBeaconLogsWithSearch(searchString)
    }

    /**
     * Sharing logs is not implemented
     */
    private fun shareAllLogs() {}

    /**
     *
     * Set up {@link RecyclerView} for debug view
     */
    private fun setupRecyclerView() {
        mAdapter = PulsateDebugBeaconListAdapter()
        mBinding!!.adbfRecyclerView.layoutManager = LinearLayoutManager(activity)
        mBinding!!.adbfRecyclerView.adapter = mAdapter
    }

    /**
     * Set up view listeners for debug view for UI event "success", "error" and "all"
     */
    private fun setupViewListeners() {
        mBinding!!.btnAllLogs.setOnClickListener {
            mLogType = 0
            mViewModel!!.getAllPulsateBeaconLogs()
        }
        mBinding!!.btnSuccessLogs.setOnClickListener {
            mLogType = 1
            mViewModel!!.getPulsateBeaconLogsWithSearch("SUCCESS")
        }
        mBinding!!.btnErrorLogs.setOnClickListener {
            mLogType = 2
            mViewModel!!.getAllPulsateBeaconLogsWithError()
        }
        mBinding!!.adbfSwipeRefresh.setOnRefreshListener {
            // mLogType selects the query to repeat on pull-to-refresh: 0 is all logs, 1 is a
            // search for "SUCCESS", 2 is error logs. Any other value runs no query, so the refresh
            // spinner keeps spinning until the LiveData emits again.
            when (mLogType) {
                0 -> mViewModel!!.getAllPulsateBeaconLogs()
                1 -> mViewModel!!.getPulsateBeaconLogsWithSearch("SUCCESS")
                2 -> mViewModel!!.getAllPulsateBeaconLogsWithError()
            }
        }
    }

    /**
     * Obtains the view model shared with the activity
     *
     * @param savedInstanceState Save instance state
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so the filter results and click subjects are shared with the
        // host activity and any sibling fragments.
        mViewModel = ViewModelProvider(requireActivity()).get(
            PulsateDebugBeaconViewModel::class.java
        )
    }

    /**
     * Inflates the debug view to the screen
     *
     * @param inflater           Inflate the debug view
     * @param container          Inflate the debug view in ViewGroup
     * @param savedInstanceState Save instance state for UI recreate
     * @return Return the debug view root
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding =
            DebugBeaconActivityLogListFragmentBinding.inflate(inflater, container, false)
        // The adapter must exist before onResume dereferences it to observe logs and subscribe to
        // copy clicks.
        setupRecyclerView()
        setupViewListeners()
        return mBinding!!.root
    }

    /**
     * Releases the adapter and view binding
     *
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter and binding hold view references. They are dropped here because the Fragment
        // can outlive its view, and every later use relies on !! being called only while a view
        // exists.
        mAdapter = null
        mBinding = null
    }

    /**
     * Clears the subscriptions when the Fragment is paused
     *
     */
    override fun onPause() {
        super.onPause()
        // Clears the subscriptions added in onResume so that the next resume does not stack
        // duplicate handlers.
        mCompositeDisposable.clear()
        mViewModel!!.allPulsateBeaconLogsLiveData.removeObservers(viewLifecycleOwner)
    }

    /**
     * Fragment is visible again and is active again
     *
     */
    override fun onResume() {
        super.onResume()

        //Load the logs for the current filter
        when (mLogType) {
            0 -> mViewModel!!.getAllPulsateBeaconLogs()
            1 -> mViewModel!!.getPulsateBeaconLogsWithSearch("SUCCESS")
            2 -> mViewModel!!.getAllPulsateBeaconLogsWithError()
        }

        //Observe for Logs
        mViewModel!!.allPulsateBeaconLogsLiveData.observe(
            viewLifecycleOwner
        ) { pulsateBeaconLogs: List<PulsateBeaconLogDBO> ->
            mBinding!!.adbfSwipeRefresh.isRefreshing = false
            mAdapter!!.setBeaconLogList(pulsateBeaconLogs.toMutableList())
        }

        //Verify if a copy Log button was pressed
        mCompositeDisposable.add(mAdapter!!.onCopyBeaconLogClickSubject
            .subscribe { beaconLog: PulsateBeaconLogDBO? ->
                onCopyBeaconLogClick(
                    beaconLog
                )
            }
        )

        //Verify if a searched button was pressed
        mCompositeDisposable.add(mViewModel!!.onSearchClickSubject
            .subscribe { s: String -> searchAllLogs(s) }
        )

        //Verify if a share all Logs button was pressed
        mCompositeDisposable.add(mViewModel!!.onShareClickSubject
            .subscribe { shareAllLogs() }
        )

        //Verify if a delete all Logs button was pressed
        mCompositeDisposable.add(mViewModel!!.onDeleteClickSubject
            .subscribe { deleteAllLogs() }
        )

        //Initialize event visibility
        mViewModel!!.setEventsVisibility(true)
    }
}
