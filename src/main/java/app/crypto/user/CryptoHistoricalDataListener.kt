package app.crypto.user

import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.network.models.response.trading.CryptoHistoricalDataResponseModel

/**
 * Pass the instance of this that will be called when a crypto historical data request has completed
 */
interface CryptoHistoricalDataListener {
    /**
     * Called when historical data loads; the model is null when the response had no body.
     */
    fun onGetCryptoHistoricalDataSuccess(
        historicalDataResponseModel: CryptoHistoricalDataResponseModel?,
    )
    /**
     * Called with the error when the request fails.
     */
    fun onGetCryptoHistoricalDataFailure(error: ErrorResponse)
}
