/*
 * Sends a sort order update, built by the caller, as one asynchronous PUT request and reports the
 * outcome to a listener. onExecute enqueues the stored request body with this command as callback.
 * onSuccess signals the update, and onFailure passes along the ErrorResponse.
 */
package app.accounts.preferences

import android.content.Context
import com.banking.core.commands.ApiCommand
import com.banking.core.commands.BaseCommand
import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateSortOrderRequestBody
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.settings.accountpreferences.EmptyResponseModel
import logging.Logger

class UpdateAccountPreferenceSortOrderCommand(private val context: Context,
                                              private val requestBody: AccountPreferenceUpdateSortOrderRequestBody,
                                              private val listener: UpdateSortOrderListener) :
        ApiCommand<EmptyResponseModel>(listener, context) {

    override fun onSuccess(body: EmptyResponseModel?) {
        Logger.instance.log("Update account preferences sortOrder succeeded.")
        // The EmptyResponseModel body is discarded; only success itself is reported.
        listener.onSortOrderUpdated()
    }

    override fun onExecute() {
        Logger.instance.log("Executing PUT account preferences sortOrder update request")
        // This command neither builds nor checks the order in requestBody; it sends the object
        // supplied at construction.
        api.updateAccountSortOrder(requestBody).enqueue(this)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        Logger.instance.log(("Update account preferences sortOrder response error: ${errorResponse.message}"))
        // The error message is logged before the full ErrorResponse goes to the listener.
        listener.onSortOrderError(errorResponse)
    }

    interface UpdateSortOrderListener: BaseCommand.CommandListener {
        fun onSortOrderUpdated()
        fun onSortOrderError(errorResponse: ErrorResponse)
    }
}
