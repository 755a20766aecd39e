package trade;

import com.banking.nydig.flow.trade.controller.CryptoTradeController;

import app.navigation2.Navigator;

/**
 * Sets the injected navigator of the crypto trade controller.
 */
public final class TradeInjector {
    private TradeInjector() {
    }

    public static void injectDependency(CryptoTradeController instance, Navigator routerInterface) {
        instance.routerInterface = routerInterface;
    }
}
