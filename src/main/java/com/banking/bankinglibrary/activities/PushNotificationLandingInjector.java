package com.banking.bankinglibrary.activities;

/**
 * Injects the dependencies of {@link PushNotificationLandingActivity}.
 * Its only method is injectActivity, not inject.
 */
public interface PushNotificationLandingInjector {
	/**
	 * Implementations set every injected field of the given activity.
	 */
    void injectActivity(PushNotificationLandingActivity pushNotificationLandingActivity);
}
