/*
 * Fetches one recipient by id and reports it to a listener. onExecute passes recipientId to
 * getRecipient and queues the call with this command as callback. onSuccess then forwards the
 * nullable RecipientModel to GetSingleRecipientCommandListener, or onFailure forwards the
 * ErrorResponse.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.commands.BaseCommand.CommandListener
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.RecipientModel
import logging.Logger

/**
 * The properties are var, so recipientId can be reassigned after construction. onExecute reads it
 * when it runs, not when the command is built.
 */
class GetSingleRecipientCommand(var context: Context, var recipientId: String, var getSingleRecipientCommandListener: GetSingleRecipientCommandListener)
    : ApiCommand<RecipientModel>(getSingleRecipientCommandListener, context) {

    override fun onSuccess(model: RecipientModel?) {
        Logger.info("IntraFI Response data received!")
        getSingleRecipientCommandListener.onRecipientLoaded(model)
    }

    override fun onExecute() {
        Logger.info("IntraFI Executing getSingleRecipientInfo request! ")
        api.getRecipient(recipientId).enqueue(this)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        Logger.info("IntraFI Error response received! : " + errorResponse.message)
        getSingleRecipientCommandListener.onRecipientError(errorResponse)
    }

    interface GetSingleRecipientCommandListener: CommandListener{
        fun onRecipientLoaded(model: RecipientModel?)
        fun onRecipientError(errorResponse: ErrorResponse)
    }
}
