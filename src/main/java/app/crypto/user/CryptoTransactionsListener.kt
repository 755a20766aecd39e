package app.crypto.user

import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.network.models.response.CryptoTransactionsResponseModel

/**
 * Pass the instance of this that will be called when a crypto transactions request has completed
 */
interface CryptoTransactionsListener {
    /**
     * Receives the full transactions response, never null.
     */
    fun onGetCryptoTransactionsSuccess(transactions: CryptoTransactionsResponseModel)
    /**
     * Receives the error when the request fails.
     */
    fun onGetCryptoTransactionsFailure(error: ErrorResponse)
}
