/*
 * Sends an account favorites update and tells a listener whether it worked. onExecute passes
 * updateRequestBody to updateAccountFavorites and queues the call with this command as callback.
 * onSuccess and onFailure each log a line and then call one method of
 * PutFavoritesUpdateCommandListener.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.commands.BaseCommand.CommandListener
import com.banking.core.models.request.AccountPreferencesUpdateFavoritesRequestBody
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.settings.accountpreferences.EmptyResponseModel
import logging.Logger

//Updates the favorites preference of an account
class PutFavoritesUpdateCommand(var context: Context, var updateRequestBody: AccountPreferencesUpdateFavoritesRequestBody, var putFavoritesUpdateCommandListener: PutFavoritesUpdateCommandListener)
    : ApiCommand<EmptyResponseModel>(putFavoritesUpdateCommandListener, context) {

    /**
     * The returned model is not forwarded. onFavoritesUpdateSuccess takes no arguments, so the
     * listener learns only that the update succeeded.
     */
    override fun onSuccess(model: EmptyResponseModel?) {
        Logger.info("Update account preferences nickname succeeded.")
        putFavoritesUpdateCommandListener.onFavoritesUpdateSuccess()
    }

    override fun onExecute() {
        Logger.info("Executing PUT account preferences nickname update request")
        api.updateAccountFavorites(updateRequestBody).enqueue(this)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        Logger.info("Update account preference visibility response error: " + errorResponse.message)
        putFavoritesUpdateCommandListener.onFavoritesUpdateError(errorResponse)
    }

    interface PutFavoritesUpdateCommandListener: CommandListener {
        fun onFavoritesUpdateSuccess()
        fun onFavoritesUpdateError(errorResponse: ErrorResponse)
    }

}
