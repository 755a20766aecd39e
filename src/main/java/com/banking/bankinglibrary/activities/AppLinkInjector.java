/*
 * Declares the single method that fills an AppLinkActivity's dependencies, called from
 * AppLinkBaseActivity.inject().
 */
package com.banking.bankinglibrary.activities;

public interface AppLinkInjector {
    void inject(AppLinkActivity appLinkActivity);
}
