/*
 * Declares the single method that fills a SettingsActivity's dependencies, called from
 * SettingsBaseActivity.inject().
 */
package com.banking.bankinglibrary.activities;

public interface SettingsInjector {
    void inject(SettingsActivity settingsActivity);
}
