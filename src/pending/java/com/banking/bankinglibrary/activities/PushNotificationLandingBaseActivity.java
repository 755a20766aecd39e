package com.banking.bankinglibrary.activities;

import android.content.Context;

import com.banking.bankinglibrary.controller.IFSActivityController;

import app.injection.ComponentCastHelper;
import app.injection.ComponentProvider;
import appcontext.ContextAvailableListener;

/**
 * Injects its dependencies as soon as a context exists. The injected flag keeps this to one run.
 */
public abstract class PushNotificationLandingBaseActivity extends IFSActivityController {
    public boolean injected = false;

    public PushNotificationLandingBaseActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new ContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                PushNotificationLandingBaseActivity.this.inject();
            }
        });
    }

    @Override
    public void inject() {
        // The cast needs this object to be a PushNotificationLandingActivity. The injector method
        // is injectActivity, not inject.
        if (!this.injected) {
            this.injected = true;
            ((PushNotificationLandingInjector) ((ComponentProvider) ComponentCastHelper.cast(this)).getComponent()).injectActivity((PushNotificationLandingActivity) ComponentCastHelper.cast(this));
        }
    }
}
