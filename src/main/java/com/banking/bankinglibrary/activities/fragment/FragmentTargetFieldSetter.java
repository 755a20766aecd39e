/*
 * Static helper that assigns the given Navigator to the navigator field of a BankingBaseFragment;
 * nothing else is set.
 */
package com.banking.bankinglibrary.activities.fragment;

import app.navigation2.Navigator;

public final class FragmentTargetFieldSetter {
    public static void setDataService(BankingBaseFragment bankingBaseFragment, Navigator navigator) {
        bankingBaseFragment.navigator = navigator;
    }
}
