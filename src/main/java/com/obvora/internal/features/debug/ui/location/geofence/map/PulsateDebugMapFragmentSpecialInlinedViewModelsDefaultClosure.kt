/*
 * Returns the same fragment instance it was constructed with on every call.
 */
package com.obvora.internal.features.debug.ui.location.geofence.map

import androidx.fragment.app.Fragment

class PulsateDebugMapFragmentSpecialInlinedViewModelsDefaultClosure(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
