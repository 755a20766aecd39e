/*
 * A closed set of app-level events: a default, app start and app stop, none carrying data.
 */
package com.obvora.internal.lifecycle.events

sealed class PulsateAppEvent{

    object OnDefault: PulsateAppEvent()

    object OnAppStart: PulsateAppEvent()

    object OnAppStop: PulsateAppEvent()
}
