/*
 * Declares the single method that fills an MCWQRSetupActivity's dependencies, called from
 * MCWQRSetupBaseActivity.inject().
 */
package com.banking.bankinglibrary.activities;

public interface MCWQRSetupInjector {
    void inject(MCWQRSetupActivity mCWQRSetupActivity);
}
