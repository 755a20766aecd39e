package injection

import androidx.lifecycle.ViewModelProvider
import app.crypto.user.CryptoTradeClient
import com.banking.nydig.flow.sell.controller.CryptoSellController
import com.banking.nydig.flow.sell.statemanager.CryptoSellStateManager
import com.banking.nydig.flow.sell.statemanager.CryptoSellStateManagerFactory
import flow.accounts.CryptoSellControllerListener
import sell.CryptoSellPresenter

/**
 * Gives the sell screen its state manager (kept across recreation) and the listener that loads
 * the trade configs into it.
 */
object SellModuleInjector {

    @JvmStatic
    fun inject(controller: CryptoSellController) {
        val stateManager = ViewModelProvider(controller, CryptoSellStateManagerFactory())[CryptoSellStateManager::class.java]
        if (stateManager.listener == null) {
            stateManager.listener = CryptoSellControllerListener().apply {
                router = CryptoTradeClient(controller.applicationContext)
                presenter = CryptoSellPresenter(stateManager)
            }
        }
        controller.setStateManager(stateManager)
    }
}
