/*
 * Hands back the hosting activity's ViewModelStore on each call, so view models resolved through
 * it are scoped to the activity, not the fragment.
 */
package com.obvora.internal.features.feed.card

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class PulsateCardFrontFragmentSpecialInlinedActivityViewModelsDefaultClosure(private val fragment: Fragment) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
