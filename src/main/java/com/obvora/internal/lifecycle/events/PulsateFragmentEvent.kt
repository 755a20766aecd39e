/*
 * Fragment lifecycle events, limited to resume and pause, each carrying its Fragment; OnDefault
 * carries none.
 */
package com.obvora.internal.lifecycle.events

import androidx.fragment.app.Fragment

sealed class PulsateFragmentEvent{

    object OnDefault: PulsateFragmentEvent()

    data class OnFragmentResumed(val fragment: Fragment):
        PulsateFragmentEvent()

    data class OnFragmentPaused(val fragment: Fragment):
        PulsateFragmentEvent()
}
