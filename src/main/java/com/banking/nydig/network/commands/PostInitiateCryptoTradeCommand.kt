/*
 * Starts a crypto trade from a request body and passes the pending-transaction model from the
 * reply to a listener. It posts the body with the command as its own enqueue callback. onSuccess
 * and onFailure only relay the outcome to the matching listener method.
 */
package com.banking.nydig.network.commands

import android.content.Context

import com.banking.core.commands.BaseCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.network.models.request.InitiateCryptoTradeRequestBody
import com.banking.nydig.network.models.response.CryptoTransactionPendingModel
import com.banking.nydig.network.net.NydigAPICommand

class PostInitiateCryptoTradeCommand(
    val context: Context,
    val initiateCryptoTradeCommandListener: PostInitiateCryptoTradeCommandListener,
    val requestBody: InitiateCryptoTradeRequestBody
) : NydigAPICommand<CryptoTransactionPendingModel>(initiateCryptoTradeCommandListener, context) {

    interface PostInitiateCryptoTradeCommandListener : BaseCommand.CommandListener {
        fun onPostInitiateCryptoTradeSuccess(response: CryptoTransactionPendingModel?)
        fun onPostInitiateCryptoTradeFailure(response: ErrorResponse)
    }

    /**
     * The pending model, possibly null, is forwarded untouched. Confirming a trade is a separate
     * command, PostConfirmCryptoTradeCommand, which takes a quote id.
     */
    override fun onSuccess(responseData: CryptoTransactionPendingModel?) {
        initiateCryptoTradeCommandListener.onPostInitiateCryptoTradeSuccess(responseData)
    }

    override fun onExecute() {
        api.postInitiateCryptoTrade(requestBody).enqueue(this)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        initiateCryptoTradeCommandListener.onPostInitiateCryptoTradeFailure(errorResponse)
    }
}
