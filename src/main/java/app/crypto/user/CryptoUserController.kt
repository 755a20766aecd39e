/*
 * Runs the create, get-user and get-account commands and hands each outcome to the listener the
 * caller registered. Each public method stores its listener in a field and then executes a command
 * with this controller as the command's callback. The matching override then checks that a model
 * arrived, writes it into SessionState and forwards the result to the stored listener. Each field
 * holds a single listener, so a second call made before the first result arrives replaces the
 * earlier listener, and both results go to the newer one.
 */
package app.crypto.user

import android.content.Context
import app.session.SessionState
import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.network.commands.GetCryptoUserAccountCommand
import com.banking.nydig.network.commands.GetCryptoUserCommand
import com.banking.nydig.network.commands.PostCreateCryptoUserCommand
import com.banking.nydig.network.models.request.CreateCryptoUserRequestBody
import com.banking.nydig.network.models.response.CryptoUserResponseModel
import com.banking.nydig.network.models.response.trading.CryptoUserAccountResponseModel
import logging.Logger

/**
 * Runs the crypto user commands and passes their results to the registered listeners.
 */
class CryptoUserController(
    context: Context,
) : ConfigStore(context),
    GetCryptoUserCommand.GetCryptoUserCommandListener,
    GetCryptoUserAccountCommand.GetCryptoUserAccountCommandListener,
    PostCreateCryptoUserCommand.PostCreateCryptoUserCommandListener {

    /**
     * Cleared after either create outcome, so a repeated or late create callback finds null and
     * the safe call drops it.
     */
    private var createUserListener: CreateCryptoUserListener? = null
    /**
     * This listener and accountListener are never cleared, so each keeps the last caller until the
     * next get call replaces it.
     */
    private var cryptoUserListener: CryptoUserListener? = null
    private var accountListener: CryptoUserAccountListener? = null

    fun createCryptoUser(
        listener: CreateCryptoUserListener,
        requestBody: CreateCryptoUserRequestBody
    ) {
        // Register the provided callback
        createUserListener = listener

        // Initiate the registration request
        PostCreateCryptoUserCommand(context, this, requestBody).execute()
    }

    fun getCryptoUserAccount(
        listener: CryptoUserAccountListener,
        accountID: String,
    ) {
        accountListener = listener
        // The listener is assigned before execute because the command reports back through this
        // controller's overrides, which read the field.
        GetCryptoUserAccountCommand(context, this, accountID).execute()
    }

    fun getCryptoUser(listener: CryptoUserListener) {
        cryptoUserListener = listener
        GetCryptoUserCommand(context, this).execute()
    }

    // /////////////     GetCryptoUserAccountCommand CALLBACKS     ////////////////////
    override fun onGetCryptoUserAccountCommandSuccess(responseModel: CryptoUserAccountResponseModel?) {
        // Make sure we have a data model
        if (responseModel == null) {
            // A missing body is reported as a failure with emptyResponse, so a success callback
            // always carries a non-null model.
            accountListener?.onGetCryptoUserAccountFailure(emptyResponse)
            return
        }

        // SessionState is written before the listener runs, so the listener can read
        // cryptoAccounts straight away.
        SessionState.cryptoAccounts = responseModel
        accountListener?.onGetCryptoUserAccountSuccess(responseModel)
    }

    override fun onGetCryptoUserAccountCommandFailure(response: ErrorResponse) {
        accountListener?.onGetCryptoUserAccountFailure(response)
    }

    // //////////////     GetCryptoUserCommand CALLBACKS     ////////////////////
    override fun onGetCryptoUserSuccess(response: CryptoUserResponseModel?) {
        if (response == null) {
            cryptoUserListener?.onGetCryptoUserFailure(emptyResponse)
            return
        }

        Logger.instance.log("onGetCryptoCurrencyUserSuccess")
        Logger.instance.log("onGetCryptoCurrencyUserSuccess: %s", response.toString())

        // First store the crypto user in session state
        val currentSession = SessionState
        // Both get-user and create success store the model in the same cryptoUser slot, so
        // whichever finishes last wins.
        currentSession.cryptoUser = response
        cryptoUserListener?.onCryptoUserSuccess()
    }

    override fun onGetCryptoUserFailure(response: ErrorResponse) {
        Logger.instance.log("onGetCryptoCurrencyUserFailure: %s", "ERROR")
        Logger.instance.log("onGetCryptoCurrencyUserFailure: %s", response.message)
        cryptoUserListener?.onGetCryptoUserFailure(response)
    }

    // //////////////     PostCreateCryptoUserCommand CALLBACKS      ////////////////////
    override fun onPostCreateCryptoUserSuccess(response: CryptoUserResponseModel?) {
        // Make sure we have a data model
        if (response == null) {
            // A null body on create counts as a failure and still unregisters the listener.
            createUserListener?.onPostCreateCryptoUserFailure(emptyResponse)
            // Unregister the callback
            createUserListener = null
            return
        }

        Logger.instance.log("onPostCreateCryptoUserSuccess: %s", "SUCCESS")
        Logger.instance.log("onPostCreateCryptoUserSuccess: %s", response)

        // First store the crypto user in session state
        val currentSession = SessionState
        currentSession.cryptoUser = response
        // The listener is cleared only after this call returns, so a createCryptoUser started from
        // inside the callback also has its new listener cleared.
        createUserListener?.onPostCreateCryptoUserSuccess()

        // Unregister the callback
        createUserListener = null
    }

    override fun onPostCreateCryptoUserFailure(response: ErrorResponse) {
        Logger.instance.log("onPostCreateCryptoUserFailure: %s", "ERROR")
        Logger.instance.log("onPostCreateCryptoUserFailure: %s", response.message)

        createUserListener?.onPostCreateCryptoUserFailure(response)

        // Unregister the callback
        createUserListener = null
    }
}
