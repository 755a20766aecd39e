/*
 * Runs a two-step crypto trade. initiateTrade sends a request built from the session's crypto
 * user, and its success callback keeps the pending transaction, using its id as the quote.
 * confirmTrade then reuses that request and the pending receipt total to confirm against a host
 * account. The repository reports back through the listener methods, each of which forwards the
 * result to the presenter; both failure callbacks call presenter.onConfirm.
 */
package app.crypto.trade

import app.crypto.user.CryptoTradeClient
import app.crypto.user.CryptoTradeConfirmListener
import app.crypto.user.CryptoTradeInitiateListener
import app.session.SessionState
import app.tradeconfirm.presenter.TradeConfirmPresenter
import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.network.models.request.ConfirmCryptoTradeRequestBody
import com.banking.nydig.network.models.request.InitiateCryptoTradeRequestBody
import com.banking.nydig.network.models.response.CryptoTransactionDetailModel
import com.banking.nydig.network.models.response.CryptoTransactionPendingModel
import com.banking.nydig.network.models.response.InitialTransactionRequested

class CryptoTradeInteractor : CryptoTradeInitiateListener, CryptoTradeConfirmListener {

    /**
     * repository and presenter must be assigned before either trade method runs, or the lateinit
     * access throws.
     */
    lateinit var repository: CryptoTradeClient
    lateinit var presenter: TradeConfirmPresenter
    lateinit var quoteId: String
    lateinit var pendingTransaction: CryptoTransactionPendingModel
    lateinit var initiateCryptoTrade: InitiateCryptoTradeRequestBody
    lateinit var initialTransactionRequested: InitialTransactionRequested

    /**
     * Valid only after an initiate success callback has filled pendingTransaction and quoteId; the
     * amount confirmed is the pending receipt total, not a new figure.
     */
    fun confirmTrade(hostAccountId: String) {
        presenter.onCancel()
        val requestBody = ConfirmCryptoTradeRequestBody(initiateCryptoTrade.userId,
            initiateCryptoTrade.accountId, hostAccountId, initiateCryptoTrade.side,
            pendingTransaction.receipt.total)
        repository.confirmCryptoTrade(this, quoteId , requestBody)
    }

    fun initiateTrade(amountCrypto: Double?, usdNotional: Double?,
                      type: String) {
        presenter.onCancel()
        // A missing user or account id is sent as an empty string, not rejected here; an empty
        // account list also gives an empty account id.
        val userId = SessionState.cryptoUser.id?: ""
        val accountId = SessionState.cryptoUser.accounts?.firstOrNull()?.id ?: ""
        initiateCryptoTrade = InitiateCryptoTradeRequestBody(userId, accountId,
            type, amountCrypto, usdNotional)

        repository.initiateCryptoTrade(this, initiateCryptoTrade)
    }

    override fun onPostConfirmCryptoTradeFailure(error: ErrorResponse) {
        presenter.onConfirm()

    }

    override fun onPostConfirmCryptoTradeSuccess(transactionDetailModel: CryptoTransactionDetailModel) {
        presenter.showTransactionDetail(transactionDetailModel)
    }

    override fun onPostInitiateCryptoTradeFailure(error: ErrorResponse) {
        presenter.onConfirm()
    }

    /**
     * Stores the pending transaction, whose id becomes the quote used by confirmTrade;
     * initialTransactionRequested must already be assigned or the balance check below throws.
     */
    override fun onPostInitiateCryptoTradeSuccess(transactionPending: CryptoTransactionPendingModel) {
        pendingTransaction = transactionPending
        quoteId = pendingTransaction.id
        presenter.showPendingTransaction(transactionPending)
        presenter.dismissConfirm()
        val amounDue = transactionPending.receipt.total
        // A total of 150 against a balance of 100 calls onRetry; equal amounts do not.
        if(amounDue > initialTransactionRequested.checkingAccountBalance) {
            presenter.onRetry()
        }
    }
}
