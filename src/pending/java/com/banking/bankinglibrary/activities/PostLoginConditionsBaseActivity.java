package com.banking.bankinglibrary.activities;

import android.content.Context;

import com.banking.bankinglibrary.controller.IFSActivityController;

import app.injection.ComponentCastHelper;
import app.injection.ComponentProvider;
import appcontext.ContextAvailableListener;

/**
 * Injects its dependencies as soon as a context exists. The injected flag keeps this to one run.
 */
public abstract class PostLoginConditionsBaseActivity extends IFSActivityController {
    public boolean injected = false;

    public PostLoginConditionsBaseActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new ContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                PostLoginConditionsBaseActivity.this.inject();
            }
        });
    }

    @Override
    public void inject() {
        // The cast needs this object to be a PostLoginConditionsActivity and its component to be a
        // PostLoginConditionsInjector.
        if (!this.injected) {
            this.injected = true;
            ((PostLoginConditionsInjector) ((ComponentProvider) ComponentCastHelper.cast(this)).getComponent()).inject((PostLoginConditionsActivity) ComponentCastHelper.cast(this));
        }
    }
}
