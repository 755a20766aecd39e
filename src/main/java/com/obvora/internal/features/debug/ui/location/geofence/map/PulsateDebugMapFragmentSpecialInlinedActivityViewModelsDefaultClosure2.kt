/*
 * Produces creation extras for a view model. It uses the producer's result when a producer exists
 * and returns non-null, and otherwise the host activity's default extras.
 */
package com.obvora.internal.features.debug.ui.location.geofence.map

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class PulsateDebugMapFragmentSpecialInlinedActivityViewModelsDefaultClosure2(private val extrasProducer: (() -> CreationExtras?)?, private val fragment: Fragment) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
