/*
 * Writes the given Navigator into the activity's dialogNavigator field, whatever the method name
 * says.
 */
package com.banking.bankinglibrary.activities;

import app.navigation2.Navigator;

public final class MCWServiceFieldSetter {
    public static void setPresenter(MCWServiceActivity instance, Navigator navigator) {
        instance.dialogNavigator = navigator;
    }
}
