package com.banking.bankinglibrary.controller;

import com.banking.core.commands.CacheManager;

import app.navigation2.Navigator;

/**
 * Sets the members that every screen controller gets from the activity component.
 */
public final class ControllerFieldSetters {
    private ControllerFieldSetters() {
    }

    public static void injectNavigator(IFSActivityController instance, Navigator navigator) {
        instance.sessionManager = navigator;
    }

    public static void injectCacheManager(IFSActivityController instance, CacheManager cacheManager) {
        instance.logoutCommand = cacheManager;
    }
}
