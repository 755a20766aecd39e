package com.obvora.internal.features.inapp.entities

import android.app.Activity

import com.obvora.internal.features.inapp.entities.builder.PulsateInAppBuilder

/**
 * Contract for a displayed in-app message; each path that closes it reports a dismiss type to the
 * listener.
 */
interface IPulsateInApp {

    /**
     * Closes the in-app because the current [Activity] is being replaced
     */
    fun swapActivity()

    /**
     * Shows the in-app within [currentActivity]
     */
    fun showInApp(currentActivity: Activity)

    /**
     * Dismisses the in-app and reports [dismissType] to its listener
     */
    fun dismissInApp(dismissType: PulsateInAppBuilder.IPulsateInAppListener.PulsateDismissType)

}
