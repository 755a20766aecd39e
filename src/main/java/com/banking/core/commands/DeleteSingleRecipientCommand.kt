/*
 * Deletes one recipient, using four values taken from a string map, and reports the result to its
 * listener. onExecute builds and enqueues the call with this command as the callback. onSuccess
 * and onFailure log the outcome and forward it to the listener unchanged.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.models.response.DeleteSingleRecipientResponseModel
import com.banking.core.models.response.ErrorResponse
import logging.Logger

class DeleteSingleRecipientCommand(private var context: Context, private var queryParameters: Map<String, String>, private var listener: DeleteSingleRecipientCommandListener) :
    ApiCommand<DeleteSingleRecipientResponseModel?>(listener, context) {

    interface DeleteSingleRecipientCommandListener : BaseCommand.CommandListener {
        fun onRecipientDeleted(recipientDeleted: DeleteSingleRecipientResponseModel?)
        fun onRecipientDeleteError(errorResponse: ErrorResponse)
    }

    companion object {

    }

    override fun onExecute() {
        Logger.log("IntraFI Executing delete Single IntraFIRecipient request! ")
        val recipientId = queryParameters["recipientId"]
        val accountNumber = queryParameters["recipientAccountNumber"]
        val recipientNickname = queryParameters["recipientNickname"]
        val recipientLastName = queryParameters["recipientLastname"]

        // Each value goes through toString, so a key missing from queryParameters is sent as the
        // text "null" instead of causing a failure.
        api.deleteRecipient(recipientId.toString(),
            accountNumber.toString(),
            recipientNickname.toString(),
            recipientLastName.toString()).enqueue(this)
    }

    override fun onSuccess(result: DeleteSingleRecipientResponseModel?) {
        Logger.log("IntraFI Response data received!")
        listener.onRecipientDeleted(result)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        Logger.log("IntraFI Error response received! : " + errorResponse.message)
        listener.onRecipientDeleteError(errorResponse)
    }
}
