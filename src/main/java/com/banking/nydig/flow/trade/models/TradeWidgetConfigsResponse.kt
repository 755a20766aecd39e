/*
 * Sealed set of outcomes for a trade widget configs request; no case carries data.
 */
package com.banking.nydig.flow.trade.models

sealed class TradeWidgetConfigsResponse {
    object Success : TradeWidgetConfigsResponse()
    object ServerError : TradeWidgetConfigsResponse()
    object NotInitialized : TradeWidgetConfigsResponse()
}
