/*
 * Reads the view-model store from the lazily resolved owner. The owner is produced only when the
 * store is first needed.
 */
package com.obvora.internal.features.feed.thread

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class PulsateCardThreadFragmentSpecialInlinedViewModelsDefaultClosure3(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
