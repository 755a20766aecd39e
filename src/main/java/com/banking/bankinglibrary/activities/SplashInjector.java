/*
 * Declares the single method that fills a SplashActivity's dependencies, called from
 * SplashBaseActivity.inject().
 */
package com.banking.bankinglibrary.activities;

public interface SplashInjector {
    void inject(SplashActivity splashActivity);
}
