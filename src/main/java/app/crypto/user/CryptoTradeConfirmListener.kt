package app.crypto.user

import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.network.models.response.CryptoTransactionDetailModel

/**
 * Describes the callbacks returned from a crypto trade confirmation.
 */
interface CryptoTradeConfirmListener {
    /**
     * Receives the confirmed transaction detail.
     */
    fun onPostConfirmCryptoTradeSuccess(transactionDetailModel: CryptoTransactionDetailModel)
    /**
     * The error may be null, unlike the initiate listener.
     */
    fun onPostConfirmCryptoTradeFailure(error: ErrorResponse)
}
