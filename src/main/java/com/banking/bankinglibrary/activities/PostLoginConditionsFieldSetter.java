/*
 * Writes the given Navigator into the activity's flowController field, whatever the method name
 * says.
 */
package com.banking.bankinglibrary.activities;

import app.navigation2.Navigator;

public final class PostLoginConditionsFieldSetter {
    public static void setPresenter(PostLoginConditionsActivity instance, Navigator navigator) {
        instance.flowController = navigator;
    }
}
