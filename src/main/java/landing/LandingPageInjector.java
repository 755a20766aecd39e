package landing;

import com.banking.landingpage.controllers.LandingPageController;

import app.network2.BankingApi;

/**
 * Sets the injected REST API client of the landing page controller.
 */
public final class LandingPageInjector {
    private LandingPageInjector() {
    }

    public static void injectDependency(LandingPageController instance, BankingApi networkClient) {
        instance.setTracker(networkClient);
    }
}
