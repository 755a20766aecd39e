/*
 * Loads the scheduled transfers and hands them to a listener. onExecute queues the
 * getScheduledTransfers call with this command as its callback, and the reply arrives later
 * through onSuccess or onFailure, each of which logs a line and then calls one method of
 * GetScheduledTransfersCommandListener. The same listener is also passed to ApiCommand as its
 * CommandListener.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.commands.BaseCommand.CommandListener
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.SubscriptionsModel
import logging.Logger

class GetScheduledTransfersCommand(val context: Context, val getScheduledTransfersCommandListener: GetScheduledTransfersCommandListener): ApiCommand<SubscriptionsModel>(getScheduledTransfersCommandListener, context) {

    /**
     * The model is nullable and is forwarded unchanged, so onSubscriptionsLoaded must cope with a
     * null value.
     */
    override fun onSuccess(model: SubscriptionsModel?) {
        Logger.info("ScheduledTransfers Response data received!")
        getScheduledTransfersCommandListener.onSubscriptionsLoaded(model)
    }

    override fun onExecute() {
        Logger.info("ScheduledTransfers Executing getScheduledTransfersInfo request! ")
        api.getScheduledTransfers("scheduled_transfers").enqueue(this)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        Logger.info("ScheduledTransfers Error response received! : " + errorResponse.message)
        getScheduledTransfersCommandListener.onError(errorResponse)
    }

    interface GetScheduledTransfersCommandListener: CommandListener{
        fun onSubscriptionsLoaded(model: SubscriptionsModel?)
        fun onError(errorResponse: ErrorResponse)
    }
}
