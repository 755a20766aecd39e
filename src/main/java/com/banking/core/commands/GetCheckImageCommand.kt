/*
 * Requests one check image using up to seven values taken from an optional string map, and reports
 * the result to its listener. onExecute reads the values and enqueues the call with this command
 * as its callback. onSuccess and onFailure log the outcome and hand it to the listener.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.models.response.CheckImageResponseModel
import com.banking.core.models.response.ErrorResponse
import logging.Logger

class GetCheckImageCommand(var context: Context, private var queryParameters: Map<String, String>?, private var listener: GetCheckImageCommandListener) :
    ApiCommand<CheckImageResponseModel?>(listener, context) {

    interface GetCheckImageCommandListener : BaseCommand.CommandListener {
        fun onCheckImageSuccess(result: CheckImageResponseModel?)
        fun onCheckImageError(errorBody: ErrorResponse)
    }

    companion object {

    }

    override fun onExecute() {
        Logger.log("Executing getCheckImageInfo request! ")
        // If the map is null or a key is missing, that argument is null. Every value is passed to
        // getCheckImage unchanged, in this fixed order.
        val checkImageIdentifier = queryParameters?.get("checkImageIdentifier")
        val dateTransaction = queryParameters?.get("dateTransaction")
        val checkNumber = queryParameters?.get("checkNumber")
        val accountId = queryParameters?.get("accountId")
        val allowAccountsCall = queryParameters?.get("allowAccountsCall")
        val fiId = queryParameters?.get("fiId")
        val locationId = queryParameters?.get("locationId")

        api.getCheckImage(checkImageIdentifier,
            dateTransaction,
            checkNumber,
            accountId,
            allowAccountsCall,
            fiId,
            locationId).enqueue(this)
    }

    override fun onSuccess(rsp: CheckImageResponseModel?) {
        Logger.log("Response data received!")
        listener.onCheckImageSuccess(rsp)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        Logger.log("Error response received! : " + errorResponse.message)
        listener.onCheckImageError(errorResponse)
    }
}
