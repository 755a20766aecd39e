package com.banking.nydig.flow.transactions.interactor

import android.content.Context
import app.crypto.user.CryptoTradeClient
import app.crypto.user.CryptoTransactionsListener
import app.navigation2.Navigator
import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.network.models.response.CryptoTransactionsResponseModel
import crypto.transactions.TransactionsView

/**
 * Loads the crypto transactions for the list and opens the one tapped. The three dependencies are
 * set by the binder before the list asks for anything.
 */
class CryptoTransactionsInteractor : CryptoTransactionsListener {
    lateinit var presenter: TransactionsView
    lateinit var tradeClient: CryptoTradeClient
    lateinit var router: Navigator

    fun loadTransactions() {
        tradeClient.fetchCryptoTransactions(this)
    }

    /** Opens the transaction's detail; a voided one is shown as such. */
    fun openTransaction(context: Context, transactionId: String, isVoid: Boolean) {
        router.navigateToWebView(context, transactionId, isVoid)
    }

    override fun onGetCryptoTransactionsSuccess(transactions: CryptoTransactionsResponseModel) {
        presenter.onTransactionsLoaded(transactions)
    }

    override fun onGetCryptoTransactionsFailure(error: ErrorResponse) {
        presenter.onError(error)
    }
}
