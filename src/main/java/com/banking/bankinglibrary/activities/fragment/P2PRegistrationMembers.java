package com.banking.bankinglibrary.activities.fragment;

import app.navigation2.Navigator;

/**
 * Sets the injected navigator as the flow handler of a P2PRegistrationFragment and the support
 * handler of its error screen.
 */
public final class P2PRegistrationMembers {
    public static void injectDelegate(P2PRegistrationFragment instance, Navigator navigator) {
        instance.flowHandler = navigator;
    }

    public static void injectDelegate(P2PRegistrationErrorFragment instance, Navigator navigator) {
        instance.supportHandler = navigator;
    }
}
