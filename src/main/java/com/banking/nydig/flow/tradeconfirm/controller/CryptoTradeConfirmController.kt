/*
 * Activity that shows a requested crypto trade for confirmation and reacts to a state manager's
 * LiveData. onCreate reads the InitialTransactionRequested extra and hands it to the state
 * manager's listener. It then calls placeOrder, which asks that listener to start the trade. The
 * observers registered in setStateManager then drive the screen. Loading toggles a dialog, and a
 * pending quote starts a countdown whose ticks and expiry update the view. A server error closes
 * the screen, and a confirmation opens the summary and closes it.
 */
package com.banking.nydig.flow.tradeconfirm.controller

import android.os.Bundle
import app.navigation2.Navigator
import com.banking.nydig.flow.tradeconfirm.statemanager.CryptoTradeConfirmStateManager
import com.banking.nydig.flow.tradeconfirm.view.CryptoTradeConfirmView
import com.banking.nydig.network.models.response.InitialTransactionRequested
import javax.inject.Inject
import app.format.CountdownHelper as CountdownTimer
import app.format.TimerListener
import app.tradeconfirm.factory.CryptoTradeConfirmFactory

class CryptoTradeConfirmController : Hilt_CryptoTradeConfirmController(), TradeConfirmCallbacks, TimerListener {

    private lateinit var view: CryptoTradeConfirmView

    @Inject
    lateinit var router: Navigator

    private lateinit var stateManager: CryptoTradeConfirmStateManager

    private var countdownTimer: CountdownTimer? = null

    private lateinit var transactionRequested: InitialTransactionRequested

    fun placeOrder() {
        // The side enum's name is lowercased, so a value named BUY is sent as buy; with no
        // listener the safe call sends nothing.
        stateManager.listener?.initiateTrade(transactionRequested.amount, transactionRequested.quantity, transactionRequested.transactionSide.name.lowercase())
    }

    fun setStateManager(stateManager: CryptoTradeConfirmStateManager) {
        this.stateManager = stateManager

        // One Boolean drives both the balance notice and the loading dialog, so the notice is
        // visible only while loading.
        stateManager.getLoadingData().observe(this) {
            view.setBalanceNoticeVisible(it)
            if (it) showLoadingDialog() else dismissLoadingDialog()
        }

        stateManager.getDataLoadedData().observe(this) { dataLoaded ->
            if (dataLoaded) {
                view.setupButtons()
            }
        }

        stateManager.getServerErrorData().observe(this) { error ->
            if (error) {
                exitFlow()
            }
        }

        stateManager.getBalanceExceededErrorData().observe(this) { error ->
            view.showAmountExceededError(error)
        }

        // These lambdas read view and transactionRequested, both lateinit, only when a value
        // arrives, so both must be assigned before the first emission.
        stateManager.getTransactionPendingData().observe(this) { quoteResponse ->
            if (quoteResponse != null) {
                view.showTransactionPending(quoteResponse, transactionRequested.checkingAccountName)
                // Counts down the quote's remaining validity
                countdownTimer = CountdownTimer(quoteResponse.timeToLive.toLong(), listener = this)
            }
        }

        stateManager.getTransactionConfirmedData().observe(this) { confirmResponse ->
            if (confirmResponse != null) {
                router.navigateToSummary(this, confirmResponse)
                // Finishing right after navigating keeps this confirmation screen off the back
                // stack.
                finish()
            }
        }
    }

    override fun onCancelRequested() {
        stateManager.listener?.confirmTrade(transactionRequested.checkingAccountId)
    }

    override fun onConfirmClicked() {
        placeOrder()
    }

    fun resetView() {
        view.setupButtons()
    }

    private fun exitFlow() {
        finish()
    }

    override fun onTick(seconds: Long) {
        view.showQuoteValidity(seconds)
    }

    override fun onFinish() {
        view.showExpiredQuote()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before anything reads stateManager, which is lateinit and assigned only in
        // setStateManager.
        CryptoTradeConfirmFactory.bindStateManager(this)
        view = CryptoTradeConfirmView(this, this, this, layoutInflater)
        setContentViewWithView(view.rootView, true)

        setupToolbar(view.toolbarLayout)

        // A missing extra or a missing listener ends the flow; a missing extra also returns
        // early, so the lines below never read an uninitialised transactionRequested.
        intent.getParcelableExtra<InitialTransactionRequested>(KEY_TRANSACTION_REQUESTED)?.let {
            transactionRequested = it
            val listener = stateManager.listener
            // finish() does not stop this method, so with no listener the lines below still run,
            // and placeOrder's safe call then does nothing.
            if (listener != null) {
                listener.initialTransactionRequested = it
            } else {
                exitFlow()
            }
        } ?: run {
            exitFlow()
            return
        }

        view.showTransactionSide(transactionRequested.transactionSide)
        placeOrder()
        resetView()
    }

    companion object {
        /**
         * Callers must put a Parcelable InitialTransactionRequested under this key, or the
         * activity finishes at once.
         */
        const val KEY_TRANSACTION_REQUESTED = "TRANSACTION_REQUESTED"
    }
}
