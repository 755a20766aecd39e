/*
 * Writes the given Navigator into the activity's dialogNavigator field, whatever the method name
 * says.
 */
package com.banking.bankinglibrary.activities;

import app.navigation2.Navigator;

public final class MCWQRSetupFieldSetter {
    public static void setPresenter(MCWQRSetupActivity instance, Navigator navigator) {
        instance.dialogNavigator = navigator;
    }
}
