/*
 * Reads the session's trade configs and reports to the presenter: a null or empty checking-account
 * list gets notifyQuaternary, otherwise the configs are passed on. notifyTertiary always runs
 * first, and notifyPrimary then notifySecondary always run last.
 */
package app.accounts

import app.buy.bridge.BuyControllerRef
import app.crypto.user.CryptoTradeClient
import app.session.SessionState

class CryptoBuyRules {
    lateinit var repository: CryptoTradeClient
    internal lateinit var presenter: BuyControllerRef

    fun loadAccounts() {
        presenter.notifyTertiary()
        val configs = SessionState.userTradeConfigsModel
        val accounts = configs.checkingAccounts
        if (accounts.isNullOrEmpty()) {
            presenter.notifyQuaternary()
        } else {
            presenter.notifyConfigsLoaded(configs)
        }
        presenter.notifyPrimary()
        presenter.notifySecondary()
    }
}
