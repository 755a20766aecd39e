/*
 * Returns the view model store of the activity hosting the fragment. requireActivity throws
 * IllegalStateException if the fragment is not attached.
 */
package com.obvora.internal.features.debug.ui.location.geofence.map

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class PulsateDebugMapFragmentSpecialInlinedActivityViewModelsDefaultClosure(private val fragment: Fragment) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
