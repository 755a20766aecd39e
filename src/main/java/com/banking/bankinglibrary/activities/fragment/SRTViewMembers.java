/*
 * Static helper that stores the given Navigator in the navigator field of a SRTViewFragment.
 */
package com.banking.bankinglibrary.activities.fragment;

import app.navigation2.Navigator;

public final class SRTViewMembers {
    public static void injectDelegate(SRTViewFragment instance, Navigator navigator) {
        instance.navigator = navigator;
    }
}
