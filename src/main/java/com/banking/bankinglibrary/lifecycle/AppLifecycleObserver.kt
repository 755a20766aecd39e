/*
 * Tracks whether the app is in the foreground or background: onStart and onStop of the observed
 * lifecycle log the change, update the shared AppLifeCycleState, and then defer to the default
 * observer.
 */
package com.banking.bankinglibrary.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import logging.Logger

internal class AppLifecycleObserver : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        Logger.log("App is in Foreground")
        AppLifeCycleState.setAppState(AppLifeCycleState.AppState.FOREGROUND)
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        AppLifeCycleState.setAppState(AppLifeCycleState.AppState.BACKGROUND)
        Logger.log("App is in Background")
        super.onStop(owner)
    }
}
