package com.banking.bankinglibrary.utils;

/**
 * How the app was launched, stored under "app_state" in the shared preferences by its name.
 */
public enum AppLaunchState {
    APP_NEW_INSTALL("app_new_install"),
    APP_UPGRADE("app_upgrade");

    private final String stateName;

    AppLaunchState(String stateName) {
        this.stateName = stateName;
    }

    public String getStateName() {
        return stateName;
    }
}
