/*
 * Picks creation extras in order: first the producer's non-null result, then the owner's default
 * extras if it implements HasDefaultViewModelProviderFactory, and otherwise CreationExtras.Empty.
 * The lazy owner is read only when there is no producer or it returns null.
 */
package com.obvora.internal.features.debug.ui.location.geofence.map

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class PulsateDebugMapFragmentSpecialInlinedViewModelsDefaultClosure4(private val extrasProducer: (() -> CreationExtras?)?, private val ownerLazy: Lazy<ViewModelStoreOwner>) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: ownerLazy.value.let { owner -> (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty }
}
