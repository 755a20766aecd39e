package com.obvora.internal.features.feed.thread

import androidx.lifecycle.ViewModelStoreOwner

/**
 * Calls the given owner producer on each invocation, so the owner is looked up when needed rather
 * than at construction.
 */
internal class PulsateThreadFragmentSpecialInlinedViewModelsDefaultClosure2(private val ownerProducer: () -> ViewModelStoreOwner) :
    Function0<ViewModelStoreOwner> {

    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
