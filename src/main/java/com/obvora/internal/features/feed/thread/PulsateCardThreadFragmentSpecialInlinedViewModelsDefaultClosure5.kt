/*
 * Picks the view-model factory. It uses the owner's default factory when the owner offers one, and
 * otherwise the fragment's own default factory.
 */
package com.obvora.internal.features.feed.thread

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class PulsateCardThreadFragmentSpecialInlinedViewModelsDefaultClosure5(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {

    /**
     * If the owner does not implement HasDefaultViewModelProviderFactory, the safe cast yields
     * null, and the fragment's factory is used instead.
     */
    override fun invoke(): ViewModelProvider.Factory = (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.run {
        defaultViewModelProviderFactory
    } ?: fragment.defaultViewModelProviderFactory
}
