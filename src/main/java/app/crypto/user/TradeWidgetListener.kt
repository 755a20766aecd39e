package app.crypto.user

import com.banking.core.models.response.ErrorResponse

/**
 * Pass the instance of this that will be called when a trade widget configuration request returns
 */
interface TradeWidgetListener {
    /**
     * Has no payload; only completion is reported.
     */
    fun onGetTradeWidgetConfigurationSuccess()
    /**
     * Receives the error when configuration fails.
     */
    fun onGetTradeWidgetConfigurationFailure(error: ErrorResponse)
}
