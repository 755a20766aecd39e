/*
 * Shows the session user's remote deposit check history in a list, taken from the session's cached
 * RDCTransactionDataContainer or requested when that cache is missing. onCreateView binds the
 * widgets first, then onActivityCreated picks a path: the deposit-history shut-off switch shows an
 * unavailable message, a fresh start uses the cache or starts a request, and a restore replays the
 * saved dataState. The request outcome comes back through the BaseBankingFragment overrides, where
 * canShowErrorDialog records an error and onNotificationPending records data as ready and renders
 * it. onSaveInstanceState stores dataState so a rotation can rebuild the same screen without
 * asking again.
 */
package com.banking.bankinglibrary.activities.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bridge.FeatureConfigLookup
import app.data.AppSession
import app.support.RdcUtils
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.EnsentaModernUIHistoryDetailActivity
import com.banking.bankinglibrary.adapters.RemoteDepositTransactionAdapter
import com.banking.bankinglibrary.controller.BaseBankingFragment
import com.banking.bankinglibrary.model.JSON.userConfiguration.RDCConfiguration
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCTransactionDataContainer
import com.banking.bankinglibrary.model.datacontainer.RDC.RemoteDepositTransaction
import com.banking.bankinglibrary.model.request.beans.RDCTransactionInfoObj
import timber.log.Timber
import java.util.Collections

/**
 * A simple [Fragment] subclass.
 */
class CheckHistoryFragment : BaseBankingFragment() {
    // The data
    private var transactions: List<RemoteDepositTransaction>? = null

    //region WIDGETS
    lateinit var checkHistoryRecyclerView: RecyclerView

    lateinit var historyUnavailableMessage: TextView

    lateinit var historyUnavailableIcon: ImageView

    lateinit var progressBar: ProgressBar
    //endregion

    /*
      Holds the state of first request made to fetch transaction history data when fragment's onActivityCreated is called.
      The state of the request is then used for onSaveInstanceState and cases when screen rotates.
      values are

          -1 : When Request hasn't been Made
      1 : When Data is Available
      2 : When Error is encountered
      3 : When Request is pending
     */
    private var dataState = -1

    /**
     * Created on the first successful display and then reused, so later displays only push a new
     * list into it.
     */
    private var adapter: RemoteDepositTransactionAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(
            R.layout.ensenta_modern_ui_check_history_fragment,
            container,
            false
        )
        fragmentView = v
        checkHistoryRecyclerView = v.findViewById(R.id.recycler_check_history)
        historyUnavailableMessage = v.findViewById(R.id.history_unavailable_message)
        historyUnavailableIcon = v.findViewById(R.id.rdc_no_history_icon)
        progressBar = v.findViewById(R.id.transactionPBar)
        // A RecyclerView lays out no rows without a layout manager, so this must be set before an
        // adapter is attached.
        checkHistoryRecyclerView.layoutManager = LinearLayoutManager(
            context
        )
        return v
    }

    /**
     * Does nothing while the shut-off switch is on; otherwise it marks the request pending (3) and
     * shows the progress bar until one of the result callbacks hides it.
     */
    private fun requestTransactionHistory() {
        if (!FeatureConfigLookup.getFeatureConfig(RDCConfiguration::class.java).depositHistory.isShutOffSwitch) {
            val obj = RDCTransactionInfoObj()
            // The session username is sent as the rdcSessionId of the request.
            obj.rdcSessionId = AppSession.getInstance().username
            startLoadingRequest(obj)
            dataState = 3
            progressBar.visibility = View.VISIBLE
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (BaseBankingFragment.isSessionActive()) {
            requestDialog(0)
        }
        // The shut-off switch is checked before both the cache and the saved state, so a restore
        // while history is disabled still shows the unavailable message.
        if (FeatureConfigLookup.getFeatureConfig(RDCConfiguration::class.java).depositHistory.isShutOffSwitch) {
            showHistoryUnavailable()
        } else if (savedInstanceState == null) {
            // Check if the cache is available if not request transaction history
            if (AppSession.getInstance().getDataContainer(
                    RDCTransactionDataContainer::class.java.name
                ) == null
            ) {
                requestTransactionHistory()
            } else {
                displayTransactions()
            }
        } else {
            // Restore saved dataState
            dataState = savedInstanceState.getInt("KEY_DATA_STATE", -1)
            when (dataState) {
                1 -> displayTransactions()
                2 -> showHistoryUnavailable()
                // State 3 only brings the progress bar back; no new request is started here, so
                // the screen waits on the earlier request's callback.
                3 -> progressBar.visibility = View.VISIBLE
                else -> displayTransactions()
            }
        }
    }

    private fun showHistoryUnavailable() {
        historyUnavailableMessage.setText(R.string.history_unavailable)
        historyUnavailableMessage.visibility = View.VISIBLE
        historyUnavailableIcon.visibility = View.VISIBLE
        checkHistoryRecyclerView.visibility = View.GONE
    }

    private fun showNoHistory() {
        historyUnavailableMessage.setText(R.string.ensenta_modern_ui_no_history)
        historyUnavailableMessage.visibility = View.VISIBLE
        historyUnavailableIcon.visibility = View.VISIBLE
        checkHistoryRecyclerView.visibility = View.GONE
    }

    /**
     * A null container and an empty list are treated the same way: both show the no-history
     * message and leave the adapter untouched.
     */
    private fun displayTransactions() {
        val container = AppSession.getInstance().getDataContainer(
            RDCTransactionDataContainer::class.java.name
        ) as RDCTransactionDataContainer?
        transactions = container?.remoteDepositTransactionsList

        if (transactions.isNullOrEmpty()) {
            showNoHistory()
            return
        }

        // Sorts the container's own list in place with RdcUtils.TransactionComparator, so the
        // cached list itself is reordered for later readers.
        Collections.sort(transactions, RdcUtils.TransactionComparator())
        Timber.d("The sorted data is: %s", transactions)

        // On the first call the adapter is built and attached; on later calls, for example after a
        // restore followed by the success callback, the existing adapter just receives the list
        // again.
        if (adapter == null) {
            val nonNullTransactions = transactions!!  // safe: checked isNullOrEmpty above
            adapter = RemoteDepositTransactionAdapter(
                requireContext(),
                nonNullTransactions,
                object : RemoteDepositTransactionAdapter.OnTransactionClickListener {
                    // Tapping a check row opens its detail screen.
                    override fun onCheckClick(selectedCheck: RemoteDepositTransaction) =
                        openTransactionDetail(selectedCheck)
                }
            )
            checkHistoryRecyclerView.adapter = adapter
        } else {
            adapter?.updateChecks(transactions!!)  // safe: checked isNullOrEmpty above
        }

        // Brings the list back after an earlier no-history or unavailable state hid it.
        historyUnavailableMessage.visibility = View.GONE
        checkHistoryRecyclerView.visibility = View.VISIBLE
    }

    override fun retryRequest() {
        //no op right now
    }

    /**
     * Treats a failed request as history unavailable, stores state 2 so a rotation shows the
     * message again, and answers false.
     */
    override fun canShowErrorDialog(): Boolean {
        showHistoryUnavailable()
        progressBar.visibility = View.GONE
        dataState = 2
        return false
    }

    /**
     * Treats the notification as data being ready: it stores state 1 and renders from the cache.
     */
    override fun onNotificationPending() {
        progressBar.visibility = View.GONE
        dataState = 1
        displayTransactions()
    }

    private fun openTransactionDetail(rdt: RemoteDepositTransaction) {
        val i = Intent(
            activity,
            EnsentaModernUIHistoryDetailActivity::class.java
        )
        // The transaction travels to the detail activity under the "RDC_SELECTED_TRANSACTION" key,
        // so putExtra needs it to be Serializable or Parcelable.
        i.putExtra("RDC_SELECTED_TRANSACTION", rdt)
        startActivity(i)
    }

    companion object {
    }

    /**
     * Saves dataState under the same "KEY_DATA_STATE" key that onActivityCreated reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("KEY_DATA_STATE", dataState)
    }
}
