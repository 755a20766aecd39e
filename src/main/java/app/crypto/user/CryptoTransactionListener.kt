package app.crypto.user

import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.network.models.response.CryptoTransactionDetailModel

/**
 * Pass the instance of this that will be called when a crypto transaction request has completed
 */
interface CryptoTransactionListener {
    /**
     * Receives the detail of one crypto transaction, never null.
     */
    fun onGetCryptoTransactionSuccess(transactionDetail: CryptoTransactionDetailModel)
    /**
     * Receives the error when the lookup fails.
     */
    fun onGetCryptoTransactionFailure(error: ErrorResponse)
}
