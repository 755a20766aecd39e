/*
 * Creates a crypto user from a prepared request body and reports the created user, or the error,
 * to a listener. onExecute posts the body and passes the command to enqueue as the callback.
 * onSuccess forwards the response model as it is, and onFailure forwards the ErrorResponse.
 */
package com.banking.nydig.network.commands

import android.content.Context

import com.banking.core.commands.BaseCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.network.models.request.CreateCryptoUserRequestBody
import com.banking.nydig.network.models.response.CryptoUserResponseModel
import com.banking.nydig.network.net.NydigAPICommand

class PostCreateCryptoUserCommand(
    val context: Context,
    val createCryptoUserCommandListener: PostCreateCryptoUserCommandListener,
    val requestBody: CreateCryptoUserRequestBody
) : NydigAPICommand<CryptoUserResponseModel>(createCryptoUserCommandListener, context) {

    interface PostCreateCryptoUserCommandListener : BaseCommand.CommandListener {
        fun onPostCreateCryptoUserSuccess(response: CryptoUserResponseModel?)
        fun onPostCreateCryptoUserFailure(response: ErrorResponse)
    }

    /**
     * A null response model reaches the listener as null, so its success handler must handle a
     * missing user.
     */
    override fun onSuccess(responseData: CryptoUserResponseModel?) {
        createCryptoUserCommandListener.onPostCreateCryptoUserSuccess(responseData)
    }

    override fun onExecute() {
        api.postCreateCryptoUser(requestBody).enqueue(this)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        createCryptoUserCommandListener.onPostCreateCryptoUserFailure(errorResponse)
    }
}
