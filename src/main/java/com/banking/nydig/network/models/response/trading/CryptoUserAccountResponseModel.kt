/*
 * Wraps a list of account results, each with an ID, a created string, a status, a numeric balance
 * and quantity, and an asset symbol and name.
 */
package com.banking.nydig.network.models.response.trading

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CryptoUserAccountResponseModel(
    val results: List<Result>
) {
    @JsonClass(generateAdapter = true)
    data class Result(
        val id: String,
        val created: String,
        val status: String,
        val balance: Double,
        val quantity: Double,
        val assetSymbol: String,
        val assetName: String
    )
}
