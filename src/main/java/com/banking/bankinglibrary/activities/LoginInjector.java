/*
 * Declares the single method that fills a LoginActivity's dependencies, called from
 * LoginBaseActivity.inject().
 */
package com.banking.bankinglibrary.activities;

public interface LoginInjector {
    void inject(LoginActivity loginActivity);
}
