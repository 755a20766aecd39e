/*
 * Represents a historical price request as one of four cases: a start state, a failure, an empty
 * result, or a success carrying the returned data.
 */
package com.banking.nydig.flow.welrelia.model

import com.banking.nydig.network.models.response.trading.CryptoHistoricalDataResponseModel

sealed class CryptoHistoricalValueResponse {
    object NotInitialized : CryptoHistoricalValueResponse()

    object Error : CryptoHistoricalValueResponse()

    object NoValue : CryptoHistoricalValueResponse()

    data class Success(
        val cryptoHistoricalData: CryptoHistoricalDataResponseModel,
    ) : CryptoHistoricalValueResponse()
}
