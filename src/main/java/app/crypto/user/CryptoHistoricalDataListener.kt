package app.crypto.user

import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.network.models.response.trading.CryptoHistoricalDataResponseModel

/**
 * Pass the instance of this that will be called when a crypto historical data request has completed
 */
interface CryptoHistoricalDataListener {
    /**
     * Called with a non-null model when historical data loads.
     */
    fun onGetCryptoHistoricalDataSuccess(
        historicalDataResponseModel: CryptoHistoricalDataResponseModel,
    )
    /**
     * Called with the error when the request fails.
     */
    fun onGetCryptoHistoricalDataFailure(error: ErrorResponse)
}
