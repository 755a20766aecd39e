package com.banking.bankinglibrary.activities;

/**
 * Its only method is injectActivity, not inject.
 */
public interface PushNotificationLandingInjector {
    void injectActivity(PushNotificationLandingActivity pushNotificationLandingActivity);
}
