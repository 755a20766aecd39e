package com.banking.bankinglibrary.activities.fragment;

/**
 * Injection target for the dependencies of P2PRegistrationFragment and its error screen.
 */
public interface P2PRegistrationFragmentInjector {
    void inject(P2PRegistrationFragment fragment);

    void inject(P2PRegistrationErrorFragment fragment);
}
