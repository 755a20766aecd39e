/*
 * Exposes deposit history for the selected account and runs a registration status check behind a
 * swipe-to-refresh indicator. getHistoryItems caches the model's history LiveData on first use and
 * starts a refresh with no layout. startRefresh shows the spinner and locks the layout; the
 * callback then clears it on the main thread, whether the check succeeds or fails.
 */
package com.alvetec.rdcframework.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.deposit.DepositDetail
import app.rdc.DepositAccount
import com.alvetec.rdcframework.model.DepositModel
import com.alvetec.rdcframework.network.NetworkQueue
import executors.AppExecutors

class HistoryViewModel : ViewModel() {

    // deposit history items
    private var historyItems: LiveData<List<DepositDetail>>? = null

    /**
     * Both outcomes run the same runnable, so the indicator is always reset.
     */
    class HistoryRefreshCallback(private val runnable: Runnable) : NetworkQueue.DepositOperationCallback {

        // hand the runnable to the main thread executor when the operation finishes
        override fun onSuccess() {
            AppExecutors.getInstance().mainThread.execute(runnable)
        }

        override fun onError(error: Exception) {
            AppExecutors.getInstance().mainThread.execute(runnable)
        }

    }

    // stop refreshing animation
    private fun stopRefreshing(swipeRefreshLayout: SwipeRefreshLayout?) {
        swipeRefreshLayout?.run {
            isRefreshing = false
            isEnabled = true
        }
    }

    // request the history detail through the network queue
    fun loadHistoryDetail(depositAccount: DepositAccount, historyItem: DepositDetail, callback: NetworkQueue.DepositOperationCallback?) {
        val queue = NetworkQueue.getInstance()
        queue.updateAccount(depositAccount, historyItem.itemId, callback)
    }

    // start swipe animation
    fun startRefresh(swipeRefreshLayout: SwipeRefreshLayout?) {
        swipeRefreshLayout?.run {
            isRefreshing = true
            // Disabling the layout blocks a second swipe until stopRefreshing enables it again.
            isEnabled = false
        }
        val runnable = Runnable { stopRefreshing(swipeRefreshLayout) }
        val queue = NetworkQueue.getInstance()
        queue.checkRegistrationStatus(HistoryRefreshCallback(runnable))
    }

    // gets the current history items and starts a refresh the first time
    fun getHistoryItems(): LiveData<List<DepositDetail>> {
        if ( historyItems == null ) {
            val model = DepositModel.getInstance()
            // A selected account must already be set; the !! throws on the first call otherwise.
            val depositAccount = model.getSelectedAccountLive().value!!
            historyItems = model.getHistoryLive(depositAccount)
            // Passing null skips the animation but still sends the status check.
            startRefresh(null)
        }
        return historyItems!!
    }

}
