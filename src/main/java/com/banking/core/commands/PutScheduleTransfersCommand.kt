/*
 * Updates a scheduled transfer and reports the server's answer to a listener. onExecute sends
 * scheduleTransferRequestBody through updateScheduledTransfer with "scheduled_transfers" as the
 * first argument, and queues the call with this command as callback. A reply arrives as a nullable
 * SubscriptionsModel in onSuccess or as an ErrorResponse in onFailure. Each is passed to one
 * method of PutScheduleTransfersCommandListener.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.commands.BaseCommand.CommandListener
import com.banking.core.models.request.ScheduleTransferRequestBody
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.SubscriptionsModel
import logging.Logger

class PutScheduleTransfersCommand(val context: Context, val scheduleTransferRequestBody: ScheduleTransferRequestBody, val putScheduleTransfersCommandListener: PutScheduleTransfersCommandListener):
        ApiCommand<SubscriptionsModel>(putScheduleTransfersCommandListener, context){

    override fun onSuccess(model: SubscriptionsModel?) {
        Logger.info("Put ScheduledTransfers Response data received!")
        putScheduleTransfersCommandListener.onScheduleTransfersPutSuccess(model)
    }

    override fun onExecute() {
        Logger.info("Put ScheduledTransfers Executing putScheduledTransfersInfo request! ")
        // It takes the same ScheduleTransferRequestBody type as PostScheduleTransfersCommand. Only
        // the API method differs: updateScheduledTransfer here, scheduleTransfer there.
        api.updateScheduledTransfer("scheduled_transfers", scheduleTransferRequestBody).enqueue(this)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        Logger.info("Put ScheduledTransfers Error response received! : " + errorResponse.message)
        putScheduleTransfersCommandListener.onScheduleTransfersPutError(errorResponse)
    }

    interface PutScheduleTransfersCommandListener: CommandListener{
        fun onScheduleTransfersPutSuccess(model: SubscriptionsModel?)
        fun onScheduleTransfersPutError(errorResponse: ErrorResponse)
    }
}
