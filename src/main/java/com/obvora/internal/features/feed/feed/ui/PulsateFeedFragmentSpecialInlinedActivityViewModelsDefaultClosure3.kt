/*
 * Returns the host activity's default ViewModelProvider.Factory, so view models are built by the
 * activity's factory; requireActivity throws if unattached.
 */
package com.obvora.internal.features.feed.feed.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class PulsateFeedFragmentSpecialInlinedActivityViewModelsDefaultClosure3(private val fragment: Fragment) :
    kotlin.jvm.functions.Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
