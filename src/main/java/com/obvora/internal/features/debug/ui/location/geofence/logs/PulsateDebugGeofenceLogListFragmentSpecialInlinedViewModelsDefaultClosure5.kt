/*
 * Supplies a ViewModelProvider.Factory on demand: it takes the default factory of the lazily
 * resolved owner when that owner implements HasDefaultViewModelProviderFactory, and otherwise
 * falls back to the fragment's own default factory.
 */
package com.obvora.internal.features.debug.ui.location.geofence.logs

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class PulsateDebugGeofenceLogListFragmentSpecialInlinedViewModelsDefaultClosure5(private val fragment: Fragment, private val ownerLazy: Lazy<ViewModelStoreOwner>) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
}
