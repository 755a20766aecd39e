package com.banking.bankinglibrary.activities.fragment;

import app.navigation2.Navigator;

/**
 * Sets the navigator field of a {@link P2PFragment}.
 */
public final class P2PFragmentSetter
{
    /**
     * This writes the navigator directly into the target's navigator field.
     */
    public static void setNavigator(P2PFragment target, Navigator navigator)
    {
        target.dialogHelper = navigator;
    }
}
