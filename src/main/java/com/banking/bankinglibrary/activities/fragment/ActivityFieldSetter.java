/*
 * Static helper that stores the given Navigator in the dotNotifier field of an
 * AccountDetailsFragment, replacing any earlier value.
 */
package com.banking.bankinglibrary.activities.fragment;

import app.navigation2.Navigator;

public final class ActivityFieldSetter {
    public static void setActivityDataService(AccountDetailsFragment accountDetailsFragment, Navigator navigator) {
        accountDetailsFragment.dotNotifier = navigator;
    }
}
