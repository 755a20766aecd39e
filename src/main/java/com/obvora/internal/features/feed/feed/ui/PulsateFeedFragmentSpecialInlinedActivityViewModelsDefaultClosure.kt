/*
 * Returns the host activity's ViewModelStore, scoping view models to the activity; requireActivity
 * throws when the fragment is unattached.
 */
package com.obvora.internal.features.feed.feed.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class PulsateFeedFragmentSpecialInlinedActivityViewModelsDefaultClosure(private val fragment: Fragment) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
