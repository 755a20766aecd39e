/*
 * Fetches the crypto transaction list for one account and user and reports the result to a
 * listener. onExecute enqueues the API call with the command as its own callback. onSuccess or
 * onFailure then forwards the outcome to the listener's matching method.
 */
package com.banking.nydig.network.commands

import android.content.Context

import com.banking.core.commands.BaseCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.network.models.response.CryptoTransactionsResponseModel
import com.banking.nydig.network.net.NydigAPICommand

class GetCryptoTransactionsCommand(
    val context: Context, val listener: Listener, val accountId:String, val userId: String
) :
    NydigAPICommand<CryptoTransactionsResponseModel>(listener, context) {

    override fun onExecute() {
        // Both ids are sent together as named arguments, so their order here does not matter.
        api.getCryptoTransactions(
            accountId = accountId, userId = userId
        ).enqueue(this)
    }

    /**
     * A null body is forwarded as is.
     */
    override fun onSuccess(responseData: CryptoTransactionsResponseModel?) {
        listener.onGetCryptoTransactionsSuccess(responseData)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        listener.onGetCryptoTransactionsFailure(errorResponse)
    }

    /**
     * Listener
     */
    interface Listener : BaseCommand.CommandListener {

        fun onGetCryptoTransactionsSuccess(response: CryptoTransactionsResponseModel?)

        fun onGetCryptoTransactionsFailure(errorResponse: ErrorResponse)
    }
}
