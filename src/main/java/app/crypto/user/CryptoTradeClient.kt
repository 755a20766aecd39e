/*
 * Sends crypto trade, transaction and history requests, and relays each command's reply to the
 * listener the caller supplied. Every public method stores its listener in a dedicated field, then
 * builds and executes a command with this object as callback. The matching override forwards the
 * result. Success callbacks with a null payload become failures carrying the inherited
 * emptyResponse, except for historical data, which is passed on even when null. Only the
 * transactions and single-transaction listeners are cleared after a reply; the trade and
 * historical data listeners remain set until replaced.
 */
package app.crypto.user

import android.content.Context
import app.session.SessionState
import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.network.commands.GetCryptoHistoricalDataCommand
import com.banking.nydig.network.commands.GetCryptoTransactionCommand
import com.banking.nydig.network.commands.GetCryptoTransactionsCommand
import com.banking.nydig.network.commands.PostConfirmCryptoTradeCommand
import com.banking.nydig.network.commands.PostInitiateCryptoTradeCommand
import com.banking.nydig.network.models.request.ConfirmCryptoTradeRequestBody
import com.banking.nydig.network.models.request.InitiateCryptoTradeRequestBody
import com.banking.nydig.network.models.response.CryptoTransactionDetailModel
import com.banking.nydig.network.models.response.CryptoTransactionPendingModel
import com.banking.nydig.network.models.response.CryptoTransactionsResponseModel
import com.banking.nydig.network.models.response.trading.CryptoHistoricalDataResponseModel
import logging.Logger

class CryptoTradeClient(context: Context) : ConfigStore(context),
        GetCryptoTransactionsCommand.Listener,
        PostConfirmCryptoTradeCommand.PostConfirmCryptoTradeCommandListener,
        PostInitiateCryptoTradeCommand.PostInitiateCryptoTradeCommandListener,
        GetCryptoHistoricalDataCommand.GetCryptoHistoricalDataCommandListener,
        GetCryptoTransactionCommand.Listener {

    /**
     * There is one listener per request kind. A second request of the same kind, started before
     * the first answers, sends both replies to the newer listener.
     */
    var transactionsListener: CryptoTransactionsListener? = null
    var confirmTradeListener: CryptoTradeConfirmListener? = null
    var transactionListener: CryptoTransactionListener? = null
    var initiateTradeListener: CryptoTradeInitiateListener? = null
    var historicalDataListener: CryptoHistoricalDataListener? = null

    fun fetchCryptoTransactions(listener: CryptoTransactionsListener) {
        transactionsListener = listener
        // Uses the session's first account and user id; either one, when missing, becomes an empty
        // string passed to the command.
        val accountId = SessionState.cryptoUser.accounts?.firstOrNull()?.id ?: ""
        val userId = SessionState.cryptoUser.id ?: ""
        val command = GetCryptoTransactionsCommand(context, this, accountId, userId)
        command.execute()
    }

    fun fetchCryptoTransaction(listener: CryptoTransactionListener, transactionId: String) {
        transactionListener = listener
        val command = GetCryptoTransactionCommand(context, this, transactionId)
        command.execute()
    }

    fun fetchHistoricalData(listener: CryptoHistoricalDataListener, lookback: GetCryptoHistoricalDataCommand.CryptoHistoricalDataLookbackEnum) {
        historicalDataListener = listener
        val command = GetCryptoHistoricalDataCommand(context, this, lookback)
        command.execute()
    }

    fun initiateCryptoTrade(listener: CryptoTradeInitiateListener, initiateCryptoTradeRequestBody: InitiateCryptoTradeRequestBody) {
        initiateTradeListener = listener
        val command = PostInitiateCryptoTradeCommand(context, this, initiateCryptoTradeRequestBody)
        command.execute()
    }

    fun confirmCryptoTrade(listener: CryptoTradeConfirmListener, quoteId: String, confirmCryptoTradeRequestBody: ConfirmCryptoTradeRequestBody) {
        confirmTradeListener = listener
        val command = PostConfirmCryptoTradeCommand(context, this, confirmCryptoTradeRequestBody, quoteId)
        command.execute()
    }


    override fun onPostInitiateCryptoTradeSuccess(response: CryptoTransactionPendingModel?) {
        // A null pending model is reported to the same listener as a failure with emptyResponse,
        // so callers handle only the two callbacks.
        response?.let {
            initiateTradeListener?.onPostInitiateCryptoTradeSuccess(it)
        } ?: initiateTradeListener?.onPostInitiateCryptoTradeFailure(emptyResponse)
    }

    override fun onPostInitiateCryptoTradeFailure(response: ErrorResponse) {
        initiateTradeListener?.onPostInitiateCryptoTradeFailure(response)
    }

    override fun onPostConfirmCryptoTradeSuccess(response: CryptoTransactionDetailModel?) {
        response?.let {
            confirmTradeListener?.onPostConfirmCryptoTradeSuccess(it)
        } ?: confirmTradeListener?.onPostConfirmCryptoTradeFailure(emptyResponse)
    }

    override fun onPostConfirmCryptoTradeFailure(response: ErrorResponse) {
        confirmTradeListener?.onPostConfirmCryptoTradeFailure(response)
    }

    override fun onGetCryptoHistoricalDataCommandSuccess(response: CryptoHistoricalDataResponseModel?) {
        // Unlike the other success paths, a null response is forwarded unchanged, so the listener
        // must handle null itself.
        historicalDataListener?.onGetCryptoHistoricalDataSuccess(response)
    }

    override fun onGetCryptoHistoricalDataCommandFailure(response: ErrorResponse) {
        historicalDataListener?.onGetCryptoHistoricalDataFailure(response)
    }

    override fun onGetCryptoTransactionsFailure(errorResponse: ErrorResponse) {
        // Only this failure path logs, and it uses the error's localizedMessage.
        Logger.error("Crypto transactions request failed: %s", errorResponse.localizedMessage)
        transactionsListener?.onGetCryptoTransactionsFailure(errorResponse)
        transactionsListener = null
    }

    override fun onGetCryptoTransactionsSuccess(response: CryptoTransactionsResponseModel?) {
        response?.let {
            transactionsListener?.onGetCryptoTransactionsSuccess(it)
        } ?: transactionsListener?.onGetCryptoTransactionsFailure(emptyResponse)
        // Cleared after both the success and the empty-reply failure, so one request gives one
        // notification.
        transactionsListener = null
    }

    override fun onGetCryptoTransactionSuccess(response: CryptoTransactionDetailModel?) {
        if (response != null) {
            transactionListener?.onGetCryptoTransactionSuccess(response)
        } else {
            transactionListener?.onGetCryptoTransactionFailure(emptyResponse)
        }
        // Follows the same pattern as the transactions list: null becomes emptyResponse, and the
        // listener is dropped afterwards.
        transactionListener = null
    }

    override fun onGetCryptoTransactionFailure(errorResponse: ErrorResponse) {
        transactionListener?.onGetCryptoTransactionFailure(errorResponse)
        transactionListener = null
    }
}
