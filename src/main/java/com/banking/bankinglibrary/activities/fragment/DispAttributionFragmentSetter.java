package com.banking.bankinglibrary.activities.fragment;

import app.navigation2.Navigator;

/**
 * Sets the navigator field of a {@link DispAttributionFragment}.
 */
public final class DispAttributionFragmentSetter
{
    /**
     * The navigator is assigned directly into the navigator field of the target.
     */
    public static void setNavigator(DispAttributionFragment target, Navigator navigator)
    {
        target.attributionHelper = navigator;
    }
}
