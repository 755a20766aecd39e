package app.extensions;

import com.banking.rnsplashpage.controllers.RnFirstTimeSplashPageController;

/**
 * Injects the first-run splash controller; implemented by the activity component.
 */
public interface ExtensionActivityInjector {
    void inject(RnFirstTimeSplashPageController instance);
}
