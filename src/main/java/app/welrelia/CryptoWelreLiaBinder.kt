package app.welrelia

import androidx.lifecycle.ViewModelProvider
import app.crypto.user.CryptoTradeClient
import app.rennolor.CryptoHistoricalValueHandler
import app.welrelia.bridge.WelreLiaControllerRef
import com.banking.nydig.flow.welrelia.controller.CryptoWelreLiaFragmentController
import com.banking.nydig.flow.welrelia.statemanager.CryptoWelreLiaStateManager
import java.lang.ref.WeakReference

/**
 * Gives the price chart fragment its state manager (kept across recreation) and the interactor
 * that loads the historical prices into it.
 */
object CryptoWelreLiaBinder {

    @JvmStatic
    fun bind(controller: CryptoWelreLiaFragmentController) {
        val stateManager = ViewModelProvider(controller)[CryptoWelreLiaStateManager::class.java]
        if (stateManager.listener == null) {
            stateManager.listener = CryptoHistoricalValueHandler().apply {
                repository = CryptoTradeClient(controller.requireContext().applicationContext)
                presenter = WelreLiaControllerRef().apply { setController(WeakReference(stateManager)) }
            }
        }
        controller.setStateManager(stateManager)
    }
}
