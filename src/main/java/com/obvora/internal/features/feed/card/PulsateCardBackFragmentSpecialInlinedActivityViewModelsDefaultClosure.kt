/*
 * Supplies the host activity's ViewModelStore, so view models are shared at activity scope;
 * requireActivity throws if detached.
 */
package com.obvora.internal.features.feed.card

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class PulsateCardBackFragmentSpecialInlinedActivityViewModelsDefaultClosure(private val fragment:  Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
