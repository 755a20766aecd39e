/*
 * Fetches the details of a single crypto transaction by its id and reports the result to a
 * listener. onExecute enqueues the call with the command itself as the callback, and onSuccess or
 * onFailure passes the outcome to the matching listener method.
 */
package com.banking.nydig.network.commands

import android.content.Context

import com.banking.core.commands.BaseCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.network.models.response.CryptoTransactionDetailModel
import com.banking.nydig.network.net.NydigAPICommand

/**
 * transactionId is sent as given, with no check for blank values.
 */
class GetCryptoTransactionCommand(val context:Context, val listener:Listener, val transactionId:String) : NydigAPICommand<CryptoTransactionDetailModel>(listener, context) {
    override fun onExecute() {
        api.getCryptoTransactionDetail(
            transactionId = transactionId,
        ).enqueue(this)
    }

    /**
     * A null body is handed to the listener, which must handle it.
     */
    override fun onSuccess(responseData: CryptoTransactionDetailModel?) {
        listener.onGetCryptoTransactionSuccess(responseData)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        listener.onGetCryptoTransactionFailure(errorResponse)
    }

    /**
     * Listener
     */
    interface Listener: BaseCommand.CommandListener {

        fun onGetCryptoTransactionSuccess(response: CryptoTransactionDetailModel?)

        fun onGetCryptoTransactionFailure(errorResponse: ErrorResponse)
    }
}
