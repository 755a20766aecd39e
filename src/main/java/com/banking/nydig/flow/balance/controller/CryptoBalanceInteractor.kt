package com.banking.nydig.flow.balance.controller

import app.crypto.user.CryptoUserAccountListener
import app.crypto.user.CryptoUserController
import app.session.SessionState
import app.state.CryptoState
import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.network.models.response.trading.CryptoUserAccountResponseModel

/**
 * Loads the crypto account shown in the balance widget and reports each step to [view].
 */
class CryptoBalanceInteractor(
    private val userController: CryptoUserController,
    private val view: CryptoBalanceListener
) : CryptoUserAccountListener {

    fun loadAccounts(accountID: String) {
        view.onLoadStarted()
        userController.getCryptoUserAccount(this, accountID)
    }

    override fun onGetCryptoUserAccountSuccess(responseModel: CryptoUserAccountResponseModel) {
        // Kept in the session so the other crypto screens show the same account.
        SessionState.cryptoAccounts = responseModel
        view.onUpdate(CryptoState.CryptoUserAccounts(responseModel))
        view.onLoadFinished()
    }

    override fun onGetCryptoUserAccountFailure(error: ErrorResponse) {
        view.onLoadFinished()
        view.onRetry()
    }
}
