/*
 * Requests the TRADE configuration for one account and passes the userTradeConfigs part of the
 * reply to a listener. It is the only configuration request here that sends accountId as a second
 * argument after the type. onExecute enqueues the call with the command as its callback, and
 * onSuccess and onFailure only relay the result to the listener.
 */
package com.banking.nydig.network.commands

import android.content.Context

import com.banking.core.commands.BaseCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.network.models.response.NydigResponseModel
import com.banking.nydig.network.models.response.UserTradeConfigsModel
import com.banking.nydig.network.net.NydigAPICommand

class GetUserTradeConfigsCommand(
    val context: Context,
    val userTradeConfigsCommandListener: GetUserTradeConfigsCommandListener,
    val accountId: String
) : NydigAPICommand<NydigResponseModel>(userTradeConfigsCommandListener, context) {

    interface GetUserTradeConfigsCommandListener : BaseCommand.CommandListener {
        fun onGetUserTradeConfigsCommandSuccess(response: UserTradeConfigsModel?)
        fun onGetUserTradeConfigsCommandFailure(response: ErrorResponse)
    }

    /**
     * A null body is passed on as null configurations, as in the other commands;
     * userTradeConfigs inside a body may also be null.
     */
    override fun onSuccess(responseData: NydigResponseModel?) {
        userTradeConfigsCommandListener.onGetUserTradeConfigsCommandSuccess(responseData?.userTradeConfigs)
    }

    override fun onExecute() {
        api.getCryptoCurrencyConfiguration(ConfigType.TRADE.value, accountId)
            .enqueue(this)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        userTradeConfigsCommandListener.onGetUserTradeConfigsCommandFailure(errorResponse)
    }
}
