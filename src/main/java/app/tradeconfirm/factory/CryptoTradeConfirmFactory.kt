package app.tradeconfirm.factory

import androidx.lifecycle.ViewModelProvider
import app.crypto.trade.CryptoTradeInteractor
import app.crypto.user.CryptoTradeClient
import app.tradeconfirm.presenter.TradeConfirmPresenter
import com.banking.nydig.flow.tradeconfirm.controller.CryptoTradeConfirmController
import com.banking.nydig.flow.tradeconfirm.statemanager.CryptoTradeConfirmStateManager
import com.banking.nydig.flow.tradeconfirm.controller.TradeConfirmListener
import java.lang.ref.WeakReference
import tradeconfirm.CryptoTradeConfirmViewModelFactory

object CryptoTradeConfirmFactory {

    @JvmStatic
    fun bindStateManager(controller: CryptoTradeConfirmController) {
        val modelFactory = CryptoTradeConfirmViewModelFactory()
        // The provider returns the same state manager for the same controller, so it can outlive a
        // recreated view.
        val tradeConfirmStateManager = ViewModelProvider(controller, modelFactory)[CryptoTradeConfirmStateManager::class.java]

        val presenter: TradeConfirmPresenter
        val interactor: CryptoTradeInteractor

        // Build the dependencies only if the state manager has none yet.
        if (tradeConfirmStateManager.listener == null) {
            // Build out the MVP dependencies
            presenter = TradeConfirmPresenter()
            interactor = CryptoTradeInteractor()
            // The client keeps the controller it was created with; it is replaced when the controller is recreated.
            val repository = CryptoTradeClient(controller)

            interactor.presenter = presenter
            interactor.repository = repository

            // Bind the interactor to the state manager.
            tradeConfirmStateManager.listener = interactor

            // Weak reference so the presenter does not keep the state manager alive.
            presenter.confirmController = WeakReference<TradeConfirmListener>(tradeConfirmStateManager)
        } else {
            // Point the surviving interactor at a client for the current controller.
            tradeConfirmStateManager.listener?.repository = CryptoTradeClient(controller)
        }

        //bind view model state to controller view
        controller.setStateManager(tradeConfirmStateManager)
    }
}
