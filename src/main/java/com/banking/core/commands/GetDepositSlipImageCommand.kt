/*
 * Requests one deposit slip image using values taken from an optional string map, and reports the
 * result to its listener. onExecute reads the values and enqueues the call with this command as
 * its callback. onSuccess and onFailure forward the outcome to the listener.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.models.response.DepositSlipImageResponseModel
import com.banking.core.models.response.ErrorResponse
import logging.Logger

class GetDepositSlipImageCommand(var context: Context, private var queryParameters: Map<String, String>?, private var listener: GetDepositSlipImageCommandListener) :
    ApiCommand<DepositSlipImageResponseModel?>(listener, context) {

    interface GetDepositSlipImageCommandListener : BaseCommand.CommandListener {
        fun onDepositSlipImageSuccess(result: DepositSlipImageResponseModel?)
        fun onDepositSlipImageError(errorBody: ErrorResponse)
    }

    companion object {

    }

    override fun onExecute() {
        Logger.log("Executing getCheckImageInfo request! ")
        // If the map is null or a key is missing, that argument is null. The values are passed
        // unchanged in this order, and no check number is involved.
        val depositSlipIdentifier = queryParameters?.get("depositSlipIdentifier")
        val dateTransaction = queryParameters?.get("dateTransaction")
        val accountId = queryParameters?.get("accountId")
        val allowAccountsCall = queryParameters?.get("allowAccountsCall")
        val fiId = queryParameters?.get("fiId")
        val locationId = queryParameters?.get("locationId")

        api.getDepositSlipImage(depositSlipIdentifier,
            dateTransaction,
            accountId,
            allowAccountsCall,
            fiId,
            locationId).enqueue(this)
    }

    override fun onSuccess(rsp: DepositSlipImageResponseModel?) {
        Logger.log("Response data received!")
        listener.onDepositSlipImageSuccess(rsp)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        Logger.log("Error response received! : " + errorResponse.message)
        listener.onDepositSlipImageError(errorResponse)
    }
}
