/*
 * Holds a current and a previous price plus a percentage change kept as text.
 */
package com.banking.nydig.network.models.response.trading

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CryptoHistoricalDataResponseModel(
    val currentPrice: Double,
    val oldPrice: Double,
    val variationPercentage: String
)
