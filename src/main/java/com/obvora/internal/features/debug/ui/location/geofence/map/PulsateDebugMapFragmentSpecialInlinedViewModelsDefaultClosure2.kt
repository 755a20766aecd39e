/*
 * Forwards to the given owner producer, calling it again on each invoke and returning that owner
 * unchanged.
 */
package com.obvora.internal.features.debug.ui.location.geofence.map

import androidx.lifecycle.ViewModelStoreOwner

class PulsateDebugMapFragmentSpecialInlinedViewModelsDefaultClosure2(private val ownerProducer: Function0<ViewModelStoreOwner>) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
