/*
 * Sealed set of outcomes for a crypto user lookup, so a `when` over it must cover every case; only
 * Success carries data.
 */
package com.banking.nydig.flow.trade.models

import com.banking.nydig.network.models.response.CryptoUserResponseModel

sealed class CryptoCurrencyUserResponse {
    object UserDoesNotExist : CryptoCurrencyUserResponse()
    data class Success(val cryptoUserResponseModel: CryptoUserResponseModel) :
        CryptoCurrencyUserResponse()

    object ServerError : CryptoCurrencyUserResponse()
    object NotInitialized : CryptoCurrencyUserResponse()
}
