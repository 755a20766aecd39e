/*
 * Models a JSON object whose results list holds entries of seven required fields: five strings
 * plus whole-number Long balance and quantity.
 */
package com.banking.core.models.response.nydig.trading

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CryptoUserAccountResponse(
    val results: List<Result>,
) {
    @JsonClass(generateAdapter = true)
    data class Result(
        val id: String,
        val created: String,
        val status: String,
        val balance: Long,
        val quantity: Long,
        val assetSymbol: String,
        val assetName: String,
    )
}
