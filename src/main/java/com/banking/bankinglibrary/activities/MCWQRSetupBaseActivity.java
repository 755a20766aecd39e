/*
 * Hooks dependency injection into activity startup for MCWQRSetupActivity. The constructor
 * registers a context-available listener, and when it fires, inject() takes the Hilt component
 * from this activity, casts it to MCWQRSetupInjector and passes itself in. The cast assumes the
 * runtime instance is an MCWQRSetupActivity.
 */
package com.banking.bankinglibrary.activities;

import android.content.Context;

import com.banking.bankinglibrary.controller.IFSActivityController;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import androidx.activity.contextaware.OnContextAvailableListener;

public abstract class MCWQRSetupBaseActivity extends IFSActivityController {
    public boolean injected = false;

    public MCWQRSetupBaseActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                MCWQRSetupBaseActivity.this.inject();
            }
        });
    }

    @Override
    public void inject() {
        // The injected flag makes repeat calls no-ops, so injection runs once per instance.
        if (!this.injected) {
            this.injected = true;
            ((MCWQRSetupInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((MCWQRSetupActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
