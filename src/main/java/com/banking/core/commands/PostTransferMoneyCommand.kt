/*
 * Performs the actual money transfer and reports the outcome to a listener. onExecute calls
 * transfer with allowAccountsCall, transferAccountId and the request body, and queues the call
 * with this command as callback. The reply comes back through onSuccess as a TransferResponseModel
 * or through onFailure as an ErrorResponse. Each is forwarded to one method of
 * PostTransferMoneyCommandListener.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.commands.BaseCommand.CommandListener
import com.banking.core.models.request.TransferMoneyRequestBody
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.TransferResponseModel
import logging.Logger

//Postable transfer
class PostTransferMoneyCommand(var context: Context,
                               var allowAccountsCall: String,
                               var transferAccountId: String?,
                               var transferMoneyPostRequestBody: TransferMoneyRequestBody,
                               var postTransferMoneyCommandListener: PostTransferMoneyCommandListener): ApiCommand<TransferResponseModel>(postTransferMoneyCommandListener, context) {

    override fun onSuccess(model: TransferResponseModel?) {
        Logger.info("Transfer Money Response data received!")
        postTransferMoneyCommandListener.onTransferMoneySuccess(model)
    }

    override fun onExecute() {
        Logger.info("Executing Transfer Money Post Actual-Transfer request! ")
        // transferAccountId is nullable and is handed to transfer unchanged, so a null id reaches
        // the API call as null.
        api.transfer(allowAccountsCall, transferAccountId, transferMoneyPostRequestBody).enqueue(this)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        Logger.info("Transfer Money Error response received! : " + errorResponse.message)
        postTransferMoneyCommandListener.onTransferMoneyError(errorResponse)
    }

    interface PostTransferMoneyCommandListener: CommandListener {
        fun onTransferMoneySuccess(model: TransferResponseModel?)
        fun onTransferMoneyError(errorResponse: ErrorResponse)
    }
}
