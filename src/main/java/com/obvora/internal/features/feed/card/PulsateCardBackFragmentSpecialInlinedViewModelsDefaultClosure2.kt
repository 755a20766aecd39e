/*
 * Calls the given owner producer on every invocation and returns its ViewModelStoreOwner without
 * caching it.
 */
package com.obvora.internal.features.feed.card

import androidx.lifecycle.ViewModelStoreOwner

class PulsateCardBackFragmentSpecialInlinedViewModelsDefaultClosure2(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke()
    }
}
