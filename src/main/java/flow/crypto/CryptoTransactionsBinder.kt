/*
 * Wires a transactions fragment controller to its state manager, interactor and presenter. The
 * interactor talks to the presenter, the trade client and the controller's router, and the
 * presenter reaches back to the controller and state manager.
 */
package flow.crypto

import androidx.lifecycle.ViewModelProvider
import app.crypto.user.CryptoTradeClient
import com.banking.nydig.flow.transactions.controller.CryptoTransactionsFragmentController
import crypto.transactions.TransactionsPresenter
import com.banking.nydig.flow.transactions.interactor.CryptoTransactionsInteractor
import com.banking.nydig.flow.transactions.statemanager.CryptoTransactionsStateManager
import com.banking.nydig.flow.transactions.statemanager.CryptoTransactionsViewModelFactory

object CryptoTransactionsBinder {

  @JvmStatic
  fun bindController(controller: CryptoTransactionsFragmentController) {
    val viewModelFactory = CryptoTransactionsViewModelFactory()
    // Scoped to the controller, this returns the existing state manager when one survives
    // recreation; the factory builds a new one only when none exists.
    val stateManager = ViewModelProvider(
        controller, viewModelFactory)[CryptoTransactionsStateManager::class.java]
    val interactor = CryptoTransactionsInteractor()
    val presenter = TransactionsPresenter()
    val client = CryptoTradeClient(controller.requireContext())
    interactor.apply {
      this.presenter = presenter
      tradeClient = client
      router = controller.router
    }
    // The presenter shares the same state manager instance that the controller receives below.
    presenter.attachController(controller)
    presenter.attachStateManager(stateManager)
    controller.apply {
      this.stateManager = stateManager
      this.interactor = interactor
    }
  }
}
