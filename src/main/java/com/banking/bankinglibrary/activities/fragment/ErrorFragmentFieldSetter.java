/*
 * Static helper that stores the given Navigator in the navigator field of a P2PErrorFragment,
 * replacing any earlier value.
 */
package com.banking.bankinglibrary.activities.fragment;

import app.navigation2.Navigator;

public final class ErrorFragmentFieldSetter {
    public static void setNavigator(P2PErrorFragment errorFragment, Navigator navigator) {
        errorFragment.navigator = navigator;
    }
}
