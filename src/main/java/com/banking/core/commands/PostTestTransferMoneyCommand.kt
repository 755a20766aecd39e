/*
 * Sends a transfer body as a test transfer and reports the resulting TransferResponseModel to a
 * listener. onExecute calls getTransferFee with allowAccountsCall and the body, and queues the
 * call with this command as callback. onSuccess and onFailure each log and then forward to one
 * method of PostTestTransferMoneyCommandListener. It differs from PostTransferMoneyCommand in two
 * ways: it takes no transferAccountId, and it calls getTransferFee instead of transfer.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.commands.BaseCommand.CommandListener
import com.banking.core.models.request.TransferMoneyRequestBody
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.TransferResponseModel
import logging.Logger

//Postable test-transfer
class PostTestTransferMoneyCommand(var context: Context, var allowAccountsCall: String, var transferMoneyPostRequestBody: TransferMoneyRequestBody, var postTestTransferMoneyCommandListener: PostTestTransferMoneyCommandListener): ApiCommand<TransferResponseModel>(postTestTransferMoneyCommandListener, context) {

    override fun onSuccess(model: TransferResponseModel?) {
        Logger.info("Test Transfer Money Response data received!")
        postTestTransferMoneyCommandListener.onTestTransferMoneySuccess(model)
    }

    override fun onExecute() {
        Logger.info("Executing Transfer Money Post Test-Transfer request! ")
        // Both values are read only when onExecute runs. Because the properties are var, a value
        // reassigned after construction is the one that is sent.
        api.getTransferFee(allowAccountsCall, transferMoneyPostRequestBody).enqueue(this)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        Logger.info("Test Transfer Money Error response received! : " + errorResponse.message)
        postTestTransferMoneyCommandListener.onTestTransferMoneyError(errorResponse)
    }

    interface PostTestTransferMoneyCommandListener: CommandListener {
        fun onTestTransferMoneySuccess(model: TransferResponseModel?)
        fun onTestTransferMoneyError(errorResponse: ErrorResponse)
    }
}
