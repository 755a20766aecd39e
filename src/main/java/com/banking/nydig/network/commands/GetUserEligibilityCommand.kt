/*
 * Asks for the REGISTRATION configuration and passes the whole response, not one field of it, to a
 * listener. The command is its own enqueue callback, and onSuccess and onFailure each forward
 * straight to the listener's matching method.
 */
package com.banking.nydig.network.commands

import android.content.Context

import com.banking.core.commands.BaseCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.network.models.response.NydigResponseModel
import com.banking.nydig.network.net.NydigAPICommand

class GetUserEligibilityCommand(
    val context: Context,
    val getUserEligibilityCommandListener: GetUserEligibilityCommandListener
) : NydigAPICommand<NydigResponseModel>(getUserEligibilityCommandListener, context) {

    interface GetUserEligibilityCommandListener : BaseCommand.CommandListener {
        fun onGetUserEligibilitySuccess(response: NydigResponseModel?)
        fun onGetUserEligibilityFailure(response: ErrorResponse)
    }

    /**
     * Unlike the widget and trade configuration commands, this forwards the full
     * NydigResponseModel, possibly null, so the caller picks out the fields it needs.
     */
    override fun onSuccess(responseData: NydigResponseModel?) {
        getUserEligibilityCommandListener.onGetUserEligibilitySuccess(responseData)
    }

    override fun onExecute() {
        api.getCryptoCurrencyConfiguration(ConfigType.REGISTRATION.value)
            .enqueue(this)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        getUserEligibilityCommandListener.onGetUserEligibilityFailure(errorResponse)
    }
}
