package com.banking.nydig.network.models.request

/**
 * Both amount and quantity are nullable, so either one may be left out.
 */
data class InitiateCryptoTradeRequestBody(
    val userId: String,
    val accountId: String,
    val side: String,
    val amount: Double?,
    val quantity: Double?
)
