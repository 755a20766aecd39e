/*
 * Models Android activity lifecycle callbacks as a closed set of event types, with every case
 * except the default carrying the Activity it concerns, so an exhaustive when can dispatch on
 * them.
 */
package com.obvora.internal.lifecycle.events

import android.app.Activity

sealed class PulsateActivityEvent{

    /**
     * Carries no Activity, yet an exhaustive when must still handle it.
     */
    object OnDefault: PulsateActivityEvent()

    data class OnActivityCreated(val activity: Activity):
        PulsateActivityEvent()

    data class OnActivityStarted(val activity: Activity):
        PulsateActivityEvent()

    data class OnActivityResumed(val activity: Activity):
        PulsateActivityEvent()

    data class OnActivityPaused(val activity: Activity):
        PulsateActivityEvent()

    data class OnActivityStopped(val activity: Activity):
        PulsateActivityEvent()

    data class OnActivityDestroyed(val activity: Activity):
        PulsateActivityEvent()
}
