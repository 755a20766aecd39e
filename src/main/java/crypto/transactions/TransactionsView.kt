/*
 * Callbacks a transactions loader reports to: loaded data or an error, either of which may be
 * null.
 */
package crypto.transactions

import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.network.models.response.CryptoTransactionsResponseModel

interface TransactionsView {
    fun onTransactionsLoaded(model: CryptoTransactionsResponseModel?)
    fun onError(response: ErrorResponse?)
}
