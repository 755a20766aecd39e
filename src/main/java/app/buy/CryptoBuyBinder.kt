package app.buy

import androidx.lifecycle.ViewModelProvider
import app.accounts.CryptoBuyRules
import app.buy.bridge.BuyControllerRef
import app.crypto.user.CryptoTradeClient
import com.banking.nydig.flow.buy.controller.CryptoBuyController
import com.banking.nydig.flow.buy.statemanager.CryptoBuyStateManager
import com.banking.nydig.flow.buy.statemanager.CryptoBuyStateManagerFactory
import java.lang.ref.WeakReference

/**
 * Gives the buy screen its state manager (kept across recreation) and the rules that load its
 * accounts and report each step to that state manager.
 */
object CryptoBuyBinder {

    @JvmStatic
    fun bind(activityCallbacks: CryptoBuyController) {
        val stateManager = ViewModelProvider(activityCallbacks, CryptoBuyStateManagerFactory())[CryptoBuyStateManager::class.java]
        if (stateManager.rules == null) {
            stateManager.rules = CryptoBuyRules().apply {
                repository = CryptoTradeClient(activityCallbacks.applicationContext)
                presenter = BuyControllerRef().apply { setController(WeakReference(stateManager)) }
            }
        }
        activityCallbacks.bindStateManager(stateManager)
    }
}
