/*
 * Declares the single method that fills a PostLoginConditionsActivity's dependencies, called from
 * PostLoginConditionsBaseActivity.inject().
 */
package com.banking.bankinglibrary.activities;

public interface PostLoginConditionsInjector {
    void inject(PostLoginConditionsActivity postLoginConditionsActivity);
}
