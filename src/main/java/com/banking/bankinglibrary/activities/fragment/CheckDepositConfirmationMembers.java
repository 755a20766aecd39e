/*
 * Static helper that stores the given Navigator in the navigationHelper field of a
 * CheckDepositConfirmationFragment.
 */
package com.banking.bankinglibrary.activities.fragment;

import app.navigation2.Navigator;

public final class CheckDepositConfirmationMembers {
    public static void injectConfirmationField(CheckDepositConfirmationFragment instance, Navigator navigator) {
        instance.navigationHelper = navigator;
    }
}
