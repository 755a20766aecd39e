/*
 * Fetches the trade widget configuration and passes only its widget part to a listener. onExecute
 * requests configuration type TRADE_WIDGET and hands the command itself to enqueue as the
 * callback. The reply then arrives in onSuccess or onFailure, and each forwards it to the matching
 * listener method.
 */
package com.banking.nydig.network.commands

import android.content.Context

import com.banking.core.commands.BaseCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.flow.trade.models.TradingWidgetModel
import com.banking.nydig.network.models.response.NydigResponseModel
import com.banking.nydig.network.net.NydigAPICommand

class GetTradeWidgetConfigurationCommand(
    val context: Context,
    val getTradeWidgetConfigurationCommandListener: GetTradeWidgetConfigurationCommandListener
) : NydigAPICommand<NydigResponseModel>(
    getTradeWidgetConfigurationCommandListener,
    context
) {

    /**
     * Extends the base command listener, so whatever implements it also serves as the listener
     * given to the superclass constructor.
     */
    interface GetTradeWidgetConfigurationCommandListener : BaseCommand.CommandListener {
        fun onGetTradeWidgetConfigurationSuccess(response: TradingWidgetModel?)
        fun onGetTradeWidgetConfigurationFailure(response: ErrorResponse)
    }

    /**
     * The listener gets null either when the body is null or when its tradeWidgetConfigs is null.
     * The rest of the response is dropped.
     */
    override fun onSuccess(responseData: NydigResponseModel?) {
        getTradeWidgetConfigurationCommandListener.onGetTradeWidgetConfigurationSuccess(
            responseData?.tradeWidgetConfigs
        )
    }

    override fun onExecute() {
        api.getCryptoCurrencyConfiguration(ConfigType.TRADE_WIDGET.value)
            .enqueue(this)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        getTradeWidgetConfigurationCommandListener.onGetTradeWidgetConfigurationFailure(
            errorResponse
        )
    }
}
