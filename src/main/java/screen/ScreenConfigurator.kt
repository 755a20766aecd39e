/*
 * Gets the registration screen's CryptoRegistrationStateManager from a ViewModelProvider scoped to
 * the screen and builds its controller only when the state manager has none yet. The controller's
 * presenter is given that same state manager, and the screen is handed the state manager only
 * after the controller is in place.
 */
package screen

import androidx.lifecycle.ViewModelProvider
import app.crypto.user.ConfigFetcher
import app.crypto.user.CryptoUserController
import app.registration.CryptoUserRegistrationController
import com.banking.nydig.flow.registration.controller.CryptoRegistrationController
import com.banking.nydig.flow.registration.statemanager.CryptoRegistrationStateManager
import com.banking.nydig.flow.registration.statemanager.CryptoRegistrationStateManagerFactory
import registrationpresenter.CryptoUserRegistrationPresenter

/**
 * Gives the crypto registration screen its state manager (kept across recreation) and the
 * controller that fetches the configs, checks eligibility and creates the crypto user.
 */
object ScreenConfigurator {

    @JvmStatic
    fun configure(screen: CryptoRegistrationController) {
        val stateManager = ViewModelProvider(screen, CryptoRegistrationStateManagerFactory())[CryptoRegistrationStateManager::class.java]
        // Only a newly created state manager lacks a controller; one kept across recreation keeps
        // the controller, and its presenter, that it got the first time.
        if (stateManager.controller == null) {
            // The fetchers get the application context rather than the screen, since they belong
            // to a controller that can outlive the screen.
            val context = screen.applicationContext
            stateManager.controller = CryptoUserRegistrationController().apply {
                setConfigsRepository(ConfigFetcher(context))
                setRepository(CryptoUserController(context))
                setPresenter(CryptoUserRegistrationPresenter(stateManager))
            }
        }
        screen.setStateManager(stateManager)
    }
}
