/*
 * Closed set of outcomes for a user's trade configuration: success, server error, invalid address
 * or checking account, buy/sell eligibility limits, or not yet initialized.
 */
package com.banking.nydig.flow.trade.models

sealed class UserTradeConfigsResponse {
    object Success : UserTradeConfigsResponse()
    object ServerError : UserTradeConfigsResponse()
    object InvalidAddress : UserTradeConfigsResponse()
    object InvalidCheckingAccount : UserTradeConfigsResponse()
    object IsNotBuyAndSellEligible : UserTradeConfigsResponse()
    object IsNotBuyEligible : UserTradeConfigsResponse()
    object IsNotSellEligible : UserTradeConfigsResponse()
    object NotInitialized : UserTradeConfigsResponse()
}
