/*
 * Chooses creation extras in three steps. It takes the explicit producer's result if one is given.
 * Otherwise it uses the owner's default extras when the owner offers a default factory. In all
 * other cases it returns empty extras.
 */
package com.obvora.internal.features.feed.thread

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class PulsateCardThreadFragmentSpecialInlinedViewModelsDefaultClosure4(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    /**
     * The lazy owner is resolved here only when no producer was passed.
     */
    override fun invoke(): CreationExtras = extrasProducer?.invoke()
        ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.run {
            defaultViewModelCreationExtras
        } ?: CreationExtras.Empty
}
