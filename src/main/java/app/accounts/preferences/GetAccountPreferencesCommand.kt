/*
 * Fetches the user's account preferences with one asynchronous API call and reports the outcome to
 * a listener. onExecute enqueues the request with this command as its callback. onSuccess and
 * onFailure log the result and forward it to the matching listener method.
 */
package app.accounts.preferences

import android.content.Context
import com.banking.core.commands.ApiCommand
import com.banking.core.commands.BaseCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesResponseModel
import logging.Logger

class GetAccountPreferencesCommand(private val context: Context,
                                   private val listener: GetAccountPreferencesListener) :
        ApiCommand<AccountPreferencesResponseModel>(listener, context) {

    override fun onSuccess(body: AccountPreferencesResponseModel?) {
        Logger.instance.log("Account Preferences Configuration response data received!")
        // The body can be null and is forwarded unchanged, so the listener must handle null.
        listener.onAccountPreferencesReceived(body)
    }

    override fun onExecute() {
        Logger.instance.log("Account Preferences executing get configuration request.")
        // enqueue returns at once, and the result arrives later through onSuccess or onFailure.
        api.getAccountPreferences().enqueue(this)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        Logger.instance.log(("Account Preferences data response error: ${errorResponse.message}"))
        listener.onAccountPreferencesError(errorResponse)
    }

    /**
     * The same listener is also passed to the ApiCommand constructor as its command listener.
     */
    interface GetAccountPreferencesListener: BaseCommand.CommandListener {
        fun onAccountPreferencesReceived(body: AccountPreferencesResponseModel?)
        fun onAccountPreferencesError(errorResponse: ErrorResponse)
    }
}
