/*
 * Writes the given Navigator into the activity's linkHandler field, whatever the method name says.
 */
package com.banking.bankinglibrary.activities;

import app.navigation2.Navigator;

public final class AppLinkFieldSetter {
    public static void setPresenter(AppLinkActivity instance, Navigator navigator) {
        instance.linkHandler = navigator;
    }
}
