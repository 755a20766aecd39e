/*
 * Sends a nickname update built by the caller as one asynchronous PUT request and tells a listener
 * whether it succeeded. onExecute enqueues the request body captured at construction. onSuccess
 * and onFailure then reach the listener.
 */
package app.accounts.preferences

import android.content.Context
import com.banking.core.commands.ApiCommand
import com.banking.core.commands.BaseCommand
import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateNicknameRequestBody
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.settings.accountpreferences.EmptyResponseModel
import logging.Logger

class UpdateAccountPreferenceNicknameCommand(private val context: Context,
                                             private val requestBody: AccountPreferenceUpdateNicknameRequestBody,
                                             private val listener: UpdateNicknameListener) :
        ApiCommand<EmptyResponseModel>(listener, context) {

    override fun onSuccess(body: EmptyResponseModel?) {
        Logger.instance.log("Update account preferences nickname succeeded.")
        // The empty response body is ignored; the listener only learns that the update was
        // accepted.
        listener.onNicknameUpdated()
    }

    override fun onExecute() {
        Logger.instance.log("Executing PUT account preferences nickname update request")
        // The request body is sent as given; this command does not build or validate it.
        api.updateAccountNickname(requestBody).enqueue(this)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        Logger.instance.log(("Update account preference nickname response error: ${errorResponse.message}"))
        // The ErrorResponse is passed on after its message is logged.
        listener.onNicknameError(errorResponse)
    }

    interface UpdateNicknameListener: BaseCommand.CommandListener {
        fun onNicknameUpdated()
        fun onNicknameError(errorResponse: ErrorResponse)
    }
}
