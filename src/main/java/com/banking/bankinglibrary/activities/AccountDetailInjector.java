/*
 * Declares the single method that fills an AccountDetailActivity's dependencies, called from
 * AccountDetailBaseActivity.inject().
 */
package com.banking.bankinglibrary.activities;

public interface AccountDetailInjector {
    void inject(AccountDetailActivity accountDetailActivity);
}
