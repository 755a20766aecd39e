package app.crypto.user

import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.network.models.response.CryptoTransactionPendingModel

/**
 * Pass the instance of this that will be called when a crypto trade initiation has completed
 */
interface CryptoTradeInitiateListener {
    /**
     * Receives the pending transaction produced by initiation.
     */
    fun onPostInitiateCryptoTradeSuccess(transactionPending: CryptoTransactionPendingModel)
    /**
     * Receives the error when initiation fails.
     */
    fun onPostInitiateCryptoTradeFailure(error: ErrorResponse)
}
