/*
 * Declares the injection entry point for a CheckDepositConfirmationFragment instance.
 */
package com.banking.bankinglibrary.activities.fragment;

public interface CheckDepositConfirmationInjector {
    void inject(CheckDepositConfirmationFragment fragment);
}
