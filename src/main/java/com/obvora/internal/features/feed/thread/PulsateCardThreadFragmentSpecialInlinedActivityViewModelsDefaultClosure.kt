/*
 * Supplies the host activity's view-model store, so view models resolved through it are shared at
 * activity scope.
 */
package com.obvora.internal.features.feed.thread

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class PulsateCardThreadFragmentSpecialInlinedActivityViewModelsDefaultClosure(
    private val fragment: Fragment
) : () -> ViewModelStore {

    /**
     * requireActivity throws IllegalStateException if the fragment is not attached.
     */
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
