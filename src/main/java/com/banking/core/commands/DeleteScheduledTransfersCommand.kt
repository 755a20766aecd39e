/*
 * Sends a delete request for one scheduled transfer, identified by subscriptionId, and reports the
 * result to its listener. onExecute enqueues the call with this command as its callback. The
 * outcome comes back through onSuccess or onFailure, and each passes it to the matching listener
 * method.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.models.response.ErrorResponse
import logging.Logger

class DeleteScheduledTransfersCommand(private val context: Context, private var flag: Boolean,var  subscriptionId:String, private val listener: DeleteScheduledTransfersCommandListener) :
  ApiCommand<Unit?>(listener, context) {

  override fun onExecute() {
    Logger.log("Delete ScheduledTransfers Executing deleteScheduledTransfersInfo request! ")
    api.deleteScheduledTransfer(subscriptionId).enqueue(this)
  }

  override fun onSuccess(result: Unit?) {
    Logger.log("Delete ScheduledTransfers Response data received!")
    listener.onDeleteSuccess(result)
  }

  override fun onFailure(errorResponse: ErrorResponse) {
    Logger.log("Delete ScheduledTransfers Error response received! : " + errorResponse.message)
    listener.onDeleteError(errorResponse)
  }
  interface DeleteScheduledTransfersCommandListener : BaseCommand.CommandListener {
    fun onDeleteSuccess(result: Unit?)
    fun onDeleteError(errorBody: ErrorResponse?)
  }
}
