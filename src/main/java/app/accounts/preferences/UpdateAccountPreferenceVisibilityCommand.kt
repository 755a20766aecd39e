/*
 * Sends an account visibility update, built by the caller, as one asynchronous PUT request and
 * reports the outcome to a listener. onExecute queues the stored request body with this command as
 * the callback. onSuccess reports the update, and onFailure passes the ErrorResponse through.
 */
package app.accounts.preferences

import android.content.Context
import com.banking.core.commands.ApiCommand
import com.banking.core.commands.BaseCommand
import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateVisibilityRequestBody
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.settings.accountpreferences.EmptyResponseModel
import logging.Logger

class UpdateAccountPreferenceVisibilityCommand(private val context: Context,
                                               private val requestBody: AccountPreferenceUpdateVisibilityRequestBody,
                                               private val listener: UpdateVisibilityListener) :
        ApiCommand<EmptyResponseModel>(listener, context) {

    override fun onSuccess(body: EmptyResponseModel?) {
        Logger.instance.log("Update account preferences nickname succeeded.")
        // The listener receives no data from the body, only the signal that the update succeeded.
        listener.onVisibilityUpdated()
    }

    override fun onExecute() {
        Logger.instance.log("Executing PUT account preferences nickname update request")
        // The body is sent unchanged as supplied at construction, and the result arrives later
        // through onSuccess or onFailure.
        api.updateAccountVisibility(requestBody).enqueue(this)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        Logger.instance.log(("Update account preference visibility response error: ${errorResponse.message}"))
        // The error message is logged before the ErrorResponse is forwarded to the listener.
        listener.onVisibilityError(errorResponse)
    }

    interface UpdateVisibilityListener: BaseCommand.CommandListener {
        fun onVisibilityUpdated()
        fun onVisibilityError(errorResponse: ErrorResponse)
    }
}
