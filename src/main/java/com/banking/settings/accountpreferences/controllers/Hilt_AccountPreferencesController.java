package com.banking.settings.accountpreferences.controllers;

import com.banking.bankinglibrary.controller.IFSActivityController;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Injects the account preferences controller through its own injector instead of the plain
 * controller injection.
 */
public abstract class Hilt_AccountPreferencesController extends IFSActivityController {
    public boolean injected = false;

    @Override
    public void inject() {
        if (!injected) {
            injected = true;
            ((AccountPreferencesControllerInjector) generatedComponent()).inject((AccountPreferencesController) UnsafeCasts.unsafeCast(this));
        }
    }
}
