package com.banking.bankinglibrary.lifecycle;

/**
 * Whether the app is in the foreground, as AppLifecycleObserver last reported it.
 */
public final class AppLifeCycleState {

    public enum AppState {
        FOREGROUND,
        BACKGROUND
    }

    private static volatile AppState appState = AppState.BACKGROUND;

    private AppLifeCycleState() {
    }

    public static AppState getAppState() {
        return appState;
    }

    public static void setAppState(AppState state) {
        appState = state;
    }
}
