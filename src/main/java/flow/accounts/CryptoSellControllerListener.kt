/*
 * Feeds cached session trade configs into the sell presenter, doing nothing when there are none
 * and otherwise wrapping the display between prepare and finish.
 */
package flow.accounts

import app.crypto.user.CryptoTradeClient
import app.session.SessionState
import sell.CryptoSellPresenter

/**
 * Loads the user's trade configuration into the sell presenter.
 */
class CryptoSellControllerListener {
    lateinit var router: CryptoTradeClient
    /**
     * Being lateinit, this must be assigned before loadAccounts runs, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: CryptoSellPresenter

    fun loadAccounts() {
        if (SessionState.hasUserTradeConfigs()) {
            presenter.prepare()

            val model = SessionState.userTradeConfigsModel
            val checkingAccounts = model.checkingAccounts

            // A null or empty checkingAccounts list shows the no-accounts state, so refresh is
            // called twice on this path.
            if (checkingAccounts.isNullOrEmpty()) {
                presenter.refresh()
                presenter.showNoCheckingAccounts()
            } else {
                presenter.showTradeConfigs(model)
            }

            presenter.refresh()
            presenter.finish()
        }
    }
}
