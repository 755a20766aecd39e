package com.banking.bankinglibrary.activities;

import app.navigation2.Navigator;

/**
 * Sets injected fields of {@link PushNotificationLandingActivity}.
 *
 * @see PushNotificationLandingActivity#notificationHelper
 */
public final class PushNotificationLandingFieldInjector
{
	/**
	 * The method name says auth state, but the field it writes is notificationHelper and the value
	 * is a Navigator.
	 */
	public static void injectAuthState(PushNotificationLandingActivity owner, Navigator dependency)
	{
		owner.notificationHelper = dependency;
	}
}
