/*
 * Returns the host activity's default view model factory; requireActivity throws if the fragment
 * has no activity.
 */
package com.obvora.internal.features.feed.thread

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class PulsateThreadFragmentSpecialInlinedActivityViewModelsDefaultClosure6(private val fragment: Fragment) :
    Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
