package com.banking.bankinglibrary.activities.fragment;

import app.navigation2.Navigator;

/**
 * Sets the navigator field of a {@link SettingsFragment}.
 */
public final class SettingsFragmentSetter
{
    /**
     * This assigns the navigator straight into the navigator field of the target.
     */
    public static void setNavigator(SettingsFragment target, Navigator navigator)
    {
        target.auth_listener = navigator;
    }
}
