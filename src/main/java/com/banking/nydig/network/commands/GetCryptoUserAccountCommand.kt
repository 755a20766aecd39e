/*
 * Loads the crypto user account data for a single account id and delivers it to a listener.
 * onExecute enqueues the request with the command itself as the callback. The response then
 * arrives through onSuccess, or the error through onFailure, and each calls the matching listener
 * method.
 */
package com.banking.nydig.network.commands

import android.content.Context

import com.banking.core.commands.BaseCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.network.models.response.trading.CryptoUserAccountResponseModel
import com.banking.nydig.network.net.NydigAPICommand

class GetCryptoUserAccountCommand(val context: Context,  val cryptoUserAccountCommandListener:GetCryptoUserAccountCommandListener, val accountID: String): NydigAPICommand<CryptoUserAccountResponseModel>(cryptoUserAccountCommandListener, context)  {
    override fun onExecute() {
        // Only the account id is sent; unlike the transactions command, no user id is included.
        api.getCryptoUserAccounts(accountId = accountID).enqueue(this)
    }

    /**
     * A null response model is passed to the listener without change.
     */
    override fun onSuccess(responseModelData: CryptoUserAccountResponseModel?) {
        cryptoUserAccountCommandListener.onGetCryptoUserAccountCommandSuccess(responseModelData)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        cryptoUserAccountCommandListener.onGetCryptoUserAccountCommandFailure(errorResponse)
    }
    /**
     * Listener
     */
    interface GetCryptoUserAccountCommandListener : BaseCommand.CommandListener {

        fun onGetCryptoUserAccountCommandSuccess(responseModel: CryptoUserAccountResponseModel?)

        fun onGetCryptoUserAccountCommandFailure(response: ErrorResponse)
    }
}
