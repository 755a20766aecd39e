/*
 * Writes the given Navigator into SplashActivity's presenter field, which navigateToLogin reads.
 */
package com.banking.bankinglibrary.activities;

import app.navigation2.Navigator;

public final class SplashFieldSetter {
    public static void setPresenter(SplashActivity instance, Navigator navigator) {
        instance.presenter = navigator;
    }
}
