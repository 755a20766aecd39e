/*
 * Confirms a crypto trade for a given quote and passes the resulting transaction detail to a
 * listener. The quote id and request body are fixed at construction. onExecute posts them with the
 * command as its own callback, and the reply reaches the listener through onSuccess or onFailure.
 */
package com.banking.nydig.network.commands

import android.content.Context

import com.banking.core.commands.BaseCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.network.models.request.ConfirmCryptoTradeRequestBody
import com.banking.nydig.network.models.response.CryptoTransactionDetailModel
import com.banking.nydig.network.net.NydigAPICommand

class PostConfirmCryptoTradeCommand(
    val context: Context,
    val confirmCryptoTradeCommandListener: PostConfirmCryptoTradeCommandListener,
    val requestBody: ConfirmCryptoTradeRequestBody,
    val quoteId: String
) : NydigAPICommand<CryptoTransactionDetailModel>(confirmCryptoTradeCommandListener, context) {

    interface PostConfirmCryptoTradeCommandListener : BaseCommand.CommandListener {
        fun onPostConfirmCryptoTradeSuccess(response: CryptoTransactionDetailModel?)
        fun onPostConfirmCryptoTradeFailure(response: ErrorResponse)
    }

    /**
     * The detail model is forwarded as received, null included, and none of its fields are checked
     * here.
     */
    override fun onSuccess(responseData: CryptoTransactionDetailModel?) {
        confirmCryptoTradeCommandListener.onPostConfirmCryptoTradeSuccess(responseData)
    }

    override fun onExecute() {
        api.postConfirmCryptoTrade(quoteId, requestBody).enqueue(this)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        confirmCryptoTradeCommandListener.onPostConfirmCryptoTradeFailure(errorResponse)
    }
}
