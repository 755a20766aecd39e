/*
 * Returns the host activity's ViewModelStore, so view models kept there outlive this fragment;
 * throws if no activity is attached.
 */
package com.obvora.internal.features.feed.thread

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class PulsateThreadFragmentSpecialInlinedActivityViewModelsDefaultClosure(private val fragment: Fragment) :
    Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }

}
