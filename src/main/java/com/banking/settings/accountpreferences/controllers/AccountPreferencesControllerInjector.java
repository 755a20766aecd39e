package com.banking.settings.accountpreferences.controllers;

/**
 * Injects the account preferences controller; implemented by the activity component.
 */
public interface AccountPreferencesControllerInjector {
    void inject(AccountPreferencesController instance);
}
