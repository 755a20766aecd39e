/*
 * Fetches the current crypto user, with no arguments, and reports the result to a listener.
 * onExecute enqueues the call with the command as the callback. onSuccess and onFailure forward
 * the outcome to the listener.
 */
package com.banking.nydig.network.commands

import android.content.Context

import com.banking.core.commands.BaseCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.network.models.response.CryptoUserResponseModel
import com.banking.nydig.network.net.NydigAPICommand

class GetCryptoUserCommand(val context: Context,  val getCryptoUserCommandListener: GetCryptoUserCommandListener): NydigAPICommand<CryptoUserResponseModel>(getCryptoUserCommandListener, context)  {
    override fun onExecute() {
        // The request takes no parameters, so the user is not picked by anything this command
        // sends.
        api.getCryptoCurrencyUser().enqueue(this)
    }

    /**
     * The listener receives the body as is, including null.
     */
    override fun onSuccess(responseData: CryptoUserResponseModel?) {
        getCryptoUserCommandListener.onGetCryptoUserSuccess(responseData)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        getCryptoUserCommandListener.onGetCryptoUserFailure(errorResponse)
    }
    /**
     * Listener
     */
    interface GetCryptoUserCommandListener: BaseCommand.CommandListener {

        fun onGetCryptoUserSuccess(response: CryptoUserResponseModel?)

        fun onGetCryptoUserFailure(response: ErrorResponse)
    }
}
