/*
 * A closed set of session outcome events: start, end and logout carry a success flag, while block
 * and the default carry nothing.
 */
package com.obvora.internal.lifecycle.events

import com.obvora.internal.data.model.session.PulsateStartAndGetData

sealed class PulsateSessionEvent{

    object OnDefault : PulsateSessionEvent()

    /**
     * The start payload is nullable, so consumers must handle its absence even when success is
     * set.
     */
    data class OnPulsateSessionStart(
        val success: Boolean,
        val aliasChanged: Boolean,
        val pulsateStartAndGetData: PulsateStartAndGetData?
    ) : PulsateSessionEvent()

    object OnPulsateSessionBlock : PulsateSessionEvent()

    data class OnPulsateSessionEnd(val success: Boolean) : PulsateSessionEvent()

    data class OnPulsateLogout(
        val success: Boolean
    ) : PulsateSessionEvent()
}
