/*
 * Calls the owner producer and casts its result to a view-model store owner. The cast throws
 * ClassCastException if the result is not one.
 */
package com.obvora.internal.features.feed.thread

import androidx.lifecycle.ViewModelStoreOwner

internal class PulsateCardThreadFragmentSpecialInlinedViewModelsDefaultClosure2(
    private val ownerProducer: () -> Any
) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
