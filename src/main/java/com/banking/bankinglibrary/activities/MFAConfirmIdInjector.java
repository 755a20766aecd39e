/*
 * Declares one method that injects the dependencies of an MFAConfirmIdActivity instance.
 */
package com.banking.bankinglibrary.activities;

public interface MFAConfirmIdInjector {
    void inject(MFAConfirmIdActivity mFAConfirmIdActivity);
}
