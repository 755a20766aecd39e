package com.banking.bankinglibrary.activities;

/**
 * Injects the dependencies of {@link PushNotificationLandingActivity}.
 */
public interface PushNotificationLandingInjector
{
	/**
	 * Implementations set every injected field of the given activity.
	 */
	void injectActivity(PushNotificationLandingActivity owner);
}
