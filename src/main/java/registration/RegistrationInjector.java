package registration;

import com.banking.nydig.flow.registration.controller.CryptoRegistrationController;

import app.navigation2.Navigator;

/**
 * Sets the injected navigator of the crypto registration controller.
 */
public final class RegistrationInjector {
    private RegistrationInjector() {
    }

    public static void injectDependency(CryptoRegistrationController instance, Navigator routerInterface) {
        instance.routerInterface = routerInterface;
    }
}
