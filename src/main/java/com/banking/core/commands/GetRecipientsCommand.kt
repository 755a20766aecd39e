/*
 * Fetches the list of recipients with no parameters and reports the result to its listener.
 * onExecute enqueues the call with this command as its callback. onSuccess and onFailure log the
 * outcome and then pass the result or the error to the matching listener method unchanged.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.RecipientsResponseModel
import logging.Logger

class GetRecipientsCommand(var context: Context, private var listener: GetRecipientsCommandListener) :
    ApiCommand<RecipientsResponseModel?>(listener, context) {

    interface GetRecipientsCommandListener : BaseCommand.CommandListener {
        fun onRecipientsSuccess(result: RecipientsResponseModel?)
        fun onRecipientsError(errorBody: ErrorResponse)
    }

    override fun onExecute() {
        Logger.log("IntraFI Executing get list of Recipients request.")
        api.getRecipients().enqueue(this)
    }

    override fun onSuccess(result: RecipientsResponseModel?) {
        Logger.log("IntraFI Response data received!")
        listener.onRecipientsSuccess(result)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        Logger.log("IntraFI Error response received! : " + errorResponse.message)
        listener.onRecipientsError(errorResponse)
    }
}
