package app.crypto.user

import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.network.models.response.UserTradeConfigsModel

/**
 * Pass the instance of this that will be called when a trade configs request has completed
 */
interface TradeConfigsListener {
    /**
     * Receives the user's trade configuration, never null.
     */
    fun onGetTradeConfigsSuccess(dataModel: UserTradeConfigsModel)
    /**
     * Receives the error when loading fails.
     */
    fun onGetTradeConfigsFailure(errorResponse: ErrorResponse)
}
