package com.banking.bankinglibrary.activities.fragment;

/**
 * Injection target for P2PRegistrationFragment dependencies.
 */
public interface P2PRegistrationFragmentInjector {
    void inject(P2PRegistrationFragment fragment);
}
