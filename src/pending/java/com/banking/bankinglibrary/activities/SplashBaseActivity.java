package com.banking.bankinglibrary.activities;

import android.content.Context;

import com.banking.bankinglibrary.controller.IFSActivityController;

import app.injection.ComponentCastHelper;
import app.injection.ComponentProvider;
import appcontext.ContextAvailableListener;

/**
 * Injects SplashActivity dependencies, such as the presenter, as soon as a context exists.
 */
public abstract class SplashBaseActivity extends IFSActivityController {
    public boolean injected = false;

    public SplashBaseActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new ContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                SplashBaseActivity.this.inject();
            }
        });
    }

    @Override
    public void inject() {
        // The flag is set before injecting, so a repeat call does nothing.
        if (!this.injected) {
            this.injected = true;
            ((SplashInjector) ((ComponentProvider) ComponentCastHelper.cast(this)).getComponent()).inject((SplashActivity) ComponentCastHelper.cast(this));
        }
    }
}
