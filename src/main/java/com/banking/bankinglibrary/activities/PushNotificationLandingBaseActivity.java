/*
 * Hooks dependency injection into activity startup for PushNotificationLandingActivity. The
 * constructor registers a context-available listener, and when it fires, inject() takes the Hilt
 * component from this activity, casts it to PushNotificationLandingInjector and calls its
 * injectActivity method with itself. The cast assumes the runtime instance is a
 * PushNotificationLandingActivity.
 */
package com.banking.bankinglibrary.activities;

import android.content.Context;

import com.banking.bankinglibrary.controller.IFSActivityController;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import androidx.activity.contextaware.OnContextAvailableListener;

public abstract class PushNotificationLandingBaseActivity extends IFSActivityController {
    public boolean injected = false;

    public PushNotificationLandingBaseActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                PushNotificationLandingBaseActivity.this.inject();
            }
        });
    }

    @Override
    public void inject() {
        // The injected flag turns later calls into no-ops, so injection runs once per instance.
        if (!this.injected) {
            this.injected = true;
            ((PushNotificationLandingInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectActivity((PushNotificationLandingActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
