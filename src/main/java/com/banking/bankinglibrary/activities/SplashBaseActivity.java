/*
 * Hooks dependency injection into startup for SplashActivity. The constructor registers a
 * context-available listener, and when it fires, inject() takes the Hilt component from this
 * activity, casts it to SplashInjector and passes itself in. The cast assumes the runtime instance
 * is a SplashActivity.
 */
package com.banking.bankinglibrary.activities;

import android.content.Context;

import com.banking.bankinglibrary.controller.IFSActivityController;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import androidx.activity.contextaware.OnContextAvailableListener;

public abstract class SplashBaseActivity extends IFSActivityController {
    public boolean injected = false;

    public SplashBaseActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                SplashBaseActivity.this.inject();
            }
        });
    }

    @Override
    public void inject() {
        // The flag is set before injecting, so injection runs at most once per instance.
        if (!this.injected) {
            this.injected = true;
            ((SplashInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((SplashActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
