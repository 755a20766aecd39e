/*
 * Returns the hosting activity's default ViewModelProvider.Factory on each call; requireActivity
 * throws if the fragment is not attached at that moment.
 */
package com.obvora.internal.features.feed.card

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class PulsateCardFrontFragmentSpecialInlinedActivityViewModelsDefaultClosure3(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
