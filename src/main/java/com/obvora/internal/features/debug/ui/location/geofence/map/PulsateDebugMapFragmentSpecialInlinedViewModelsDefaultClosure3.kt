/*
 * Returns the view model store of the lazily held owner. The first call resolves the Lazy, and
 * later calls reuse that owner.
 */
package com.obvora.internal.features.debug.ui.location.geofence.map

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class PulsateDebugMapFragmentSpecialInlinedViewModelsDefaultClosure3(private val ownerLazy: Lazy<ViewModelStoreOwner>) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = ownerLazy.value.viewModelStore
}
