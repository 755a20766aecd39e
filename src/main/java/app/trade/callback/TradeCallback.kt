/*
 * Implementers receive four lifecycle events and three typed responses, with one handler per
 * response model; the interface itself fixes no call order.
 */
package app.trade.callback

import com.banking.nydig.flow.trade.models.CryptoCurrencyUserResponse
import com.banking.nydig.flow.trade.models.TradeWidgetConfigsResponse
import com.banking.nydig.flow.trade.models.UserTradeConfigsResponse

interface TradeCallback {
    fun onStart()

    fun onStop()

    fun onRefresh()

    fun onReset()

    fun onTradeWidgetConfigs(response: TradeWidgetConfigsResponse)

    fun onUserTradeConfigs(response: UserTradeConfigsResponse)

    fun onCryptoCurrencyUser(response: CryptoCurrencyUserResponse)
}
