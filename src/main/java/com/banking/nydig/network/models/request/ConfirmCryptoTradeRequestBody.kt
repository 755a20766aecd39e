/*
 * Request payload confirming a crypto trade with user, accounts, side and amount.
 */
package com.banking.nydig.network.models.request

data class ConfirmCryptoTradeRequestBody(
    val userId: String,
    val accountId: String,
    val hostAccountId: String,
    val side: String,
    val amount: Double
)
