package landingpageinjection;

import com.banking.landingpage.controllers.LandingPageController;

/**
 * Injects the landing page controller; implemented by the activity component.
 */
public interface LandingPageComponent {
    void injectLandingPageController(LandingPageController instance);
}
