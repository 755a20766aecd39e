/*
 * Hooks dependency injection into activity startup for PostLoginConditionsActivity. The
 * constructor registers a context-available listener, and when it fires, inject() takes the Hilt
 * component from this activity, casts it to PostLoginConditionsInjector and passes itself in. The
 * cast assumes the runtime instance is a PostLoginConditionsActivity.
 */
package com.banking.bankinglibrary.activities;

import android.content.Context;

import com.banking.bankinglibrary.controller.IFSActivityController;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import androidx.activity.contextaware.OnContextAvailableListener;

public abstract class PostLoginConditionsBaseActivity extends IFSActivityController {
    public boolean injected = false;

    public PostLoginConditionsBaseActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                PostLoginConditionsBaseActivity.this.inject();
            }
        });
    }

    @Override
    public void inject() {
        // The flag is set before the inject call, so any later callback on the same instance does
        // not inject twice.
        if (!this.injected) {
            this.injected = true;
            ((PostLoginConditionsInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((PostLoginConditionsActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
