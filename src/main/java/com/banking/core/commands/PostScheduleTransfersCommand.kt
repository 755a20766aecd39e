/*
 * Creates a scheduled transfer from a request body and reports the server's answer to a listener.
 * onExecute sends scheduleTransferRequestBody through scheduleTransfer and queues the call with
 * this command as callback. Its first argument is "scheduled_transfers", as in the get and put
 * scheduled-transfer commands. The reply comes back as a SubscriptionsModel via onSuccess or as an
 * ErrorResponse via onFailure. Each result goes to one method of
 * PostScheduleTransfersCommandListener.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.commands.BaseCommand.CommandListener
import com.banking.core.models.request.ScheduleTransferRequestBody
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.SubscriptionsModel
import logging.Logger

class PostScheduleTransfersCommand(val context: Context, val scheduleTransferRequestBody: ScheduleTransferRequestBody, val postScheduleTransfersCommandListener: PostScheduleTransfersCommandListener):
    ApiCommand<SubscriptionsModel>(postScheduleTransfersCommandListener, context) {

    override fun onSuccess(model: SubscriptionsModel?) {
        Logger.info("Post ScheduledTransfers Response data received!")
        // The model may be null and is passed on as it stands.
        postScheduleTransfersCommandListener.onScheduleTransfersPosted(model)

    }

    override fun onExecute() {
        Logger.info("Post ScheduledTransfers Executing postScheduledTransfersInfo request! ")
        api.scheduleTransfer("scheduled_transfers", scheduleTransferRequestBody).enqueue(this)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        Logger.info("Post ScheduledTransfers Error response received! : " + errorResponse.message)
        postScheduleTransfersCommandListener.onScheduleTransfersPostError(errorResponse)

    }
    interface PostScheduleTransfersCommandListener: CommandListener {
        fun onScheduleTransfersPosted(model: SubscriptionsModel?)
        fun onScheduleTransfersPostError(errorResponse: ErrorResponse)

    }
}
