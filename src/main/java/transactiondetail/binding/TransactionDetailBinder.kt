/*
 * Connects a CryptoTransactionDetailController to a state manager kept by a ViewModelProvider
 * scoped to that controller. The state manager holds a TransactionDetailController as its
 * navigator, and the presenter reaches back to the state manager only through a weak reference.
 */
package transactiondetail.binding

import androidx.lifecycle.ViewModelProvider
import com.banking.nydig.flow.transactiondetail.controller.CryptoTransactionDetailController
import com.banking.nydig.flow.transactiondetail.statemanager.CryptoTransactionDetailStateManager
import app.transactiondetail.TransactionDetailController
import app.crypto.user.CryptoTradeClient
import com.banking.nydig.flow.transactiondetail.statemanager.CryptoTransactionDetailStateManagerFactory
import transactiondetail.TransactionDetailPresenter
import java.lang.ref.WeakReference

object TransactionDetailBinder {

    @JvmStatic
    fun bind(controller: CryptoTransactionDetailController) {
        val factory = CryptoTransactionDetailStateManagerFactory()
        val stateManager =
            ViewModelProvider(controller, factory)[CryptoTransactionDetailStateManager::class.java]

        // A null navigator means this state manager has not been wired yet; later binds to the
        // same owner reuse the existing presenter, controller and repository.
        if (stateManager.navigator == null) {
            val presenter = TransactionDetailPresenter()
            val cryptoController = TransactionDetailController()
            val repository = CryptoTradeClient(controller)

            cryptoController.setPresenter(presenter)
            cryptoController.setRepository(repository)

            stateManager.navigator = cryptoController
            // Weak, so the presenter alone does not keep the state manager alive.
            presenter.controller = WeakReference(stateManager)
        }

        // This runs on every bind, including rebinds that skipped the wiring above.
        controller.setStateManager(stateManager)
    }
}
