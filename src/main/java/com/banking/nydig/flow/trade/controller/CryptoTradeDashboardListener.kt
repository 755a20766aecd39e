/*
 * Callbacks through which the trade dashboard interactor hands its outcomes to a receiver such as
 * CryptoTradeStateManager.
 */
package com.banking.nydig.flow.trade.controller

import com.banking.nydig.flow.trade.models.CryptoCurrencyUserResponse
import com.banking.nydig.flow.trade.models.TradeWidgetConfigsResponse
import com.banking.nydig.flow.trade.models.UserTradeConfigsResponse

/**
 * Receives what the trade dashboard interactor learns, one call per outcome.
 */
interface CryptoTradeDashboardListener {
    fun onLoading(loading: Boolean)
    fun onError()
    /**
     * Asks for the crypto user once more after an empty reply; loading stays on meanwhile.
     */
    fun onRefreshRequested()
    fun onCryptoCurrencyUser(response: CryptoCurrencyUserResponse)
    fun onTradeWidgetConfigs(response: TradeWidgetConfigsResponse)
    fun onUserTradeConfigs(response: UserTradeConfigsResponse)
}
