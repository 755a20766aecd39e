/*
 * Requests the account preferences configuration with one asynchronous API call and passes the
 * result to a listener. onExecute enqueues the call with this command as the callback. onSuccess
 * forwards the possibly null body, and onFailure logs the error message and forwards the
 * ErrorResponse.
 */
package app.accounts.preferences

import android.content.Context
import com.banking.core.commands.ApiCommand
import com.banking.core.commands.BaseCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesConfigurationResponseModel
import logging.Logger

class GetAccountPreferencesConfigurationCommand(private val context: Context,
                                                private val listener: GetAccountPreferencesConfigurationListener) :
        ApiCommand<AccountPreferencesConfigurationResponseModel>(listener, context) {

    override fun onSuccess(body: AccountPreferencesConfigurationResponseModel?) {
        Logger.instance.log("Account Preferences Configuration response data received!")
        // No check is made here, so a null body reaches the listener as null.
        listener.onConfigurationReceived(body)
    }

    override fun onExecute() {
        Logger.instance.log("Account Preferences executing get configuration request.")
        // The call is only queued, so nothing reaches the listener before this method returns.
        api.getAccountPreferencesConfig().enqueue(this)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        Logger.instance.log(("Account Preferences Configuration response error: ${errorResponse.message}"))
        listener.onConfigurationError(errorResponse)
    }

    /**
     * Implementers get both outcomes and also act as the base command listener.
     */
    interface GetAccountPreferencesConfigurationListener: BaseCommand.CommandListener {
        fun onConfigurationReceived(body: AccountPreferencesConfigurationResponseModel?)
        fun onConfigurationError(errorResponse: ErrorResponse)
    }
}
