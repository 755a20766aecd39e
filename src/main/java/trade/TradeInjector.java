/*
 * Sets the trade controller's navigator, then gets the controller's CryptoTradeStateManager from a
 * ViewModelProvider scoped to it. A dashboard interactor is created only when the state manager
 * has none, and the controller starts observing the state manager last.
 */
package trade;

import androidx.lifecycle.ViewModelProvider;

import com.banking.nydig.flow.trade.controller.CryptoTradeController;
import com.banking.nydig.flow.trade.controller.CryptoTradeDashboardInteractor;
import com.banking.nydig.flow.trade.statemanager.CryptoTradeStateManager;

import app.crypto.user.ConfigFetcher;
import app.crypto.user.CryptoUserController;
import app.navigation2.Navigator;

/**
 * Sets the injected navigator of the crypto trade controller and hands it its state manager,
 * which keeps one dashboard interactor across configuration changes.
 */
public final class TradeInjector {
    private TradeInjector() {
    }

    public static void injectDependency(CryptoTradeController instance, Navigator routerInterface) {
        instance.routerInterface = routerInterface;
        CryptoTradeStateManager stateManager = new ViewModelProvider(instance).get(CryptoTradeStateManager.class);
        // A state manager kept across configuration changes already holds its interactor, so one
        // is built only the first time. The new interactor is given the same state manager, along
        // with fetchers that use the application context.
        if (stateManager.getInteractor() == null) {
            stateManager.setInteractor(new CryptoTradeDashboardInteractor(
                    new CryptoUserController(instance.getApplicationContext()),
                    new ConfigFetcher(instance.getApplicationContext()),
                    stateManager));
        }
        // Observation starts only once the state manager is sure to hold an interactor.
        instance.observeStateManager(stateManager);
    }
}
