package registrationinjection;

import com.banking.nydig.flow.registration.controller.CryptoRegistrationController;

/**
 * Injects the crypto registration controller; implemented by the activity component.
 */
public interface RegistrationComponent {
    void injectCryptoRegistrationController(CryptoRegistrationController instance);
}
