/*
 * Provides the host activity's default ViewModelProvider.Factory for creating activity-scoped view
 * models; requireActivity throws while the fragment has no activity.
 */
package com.obvora.internal.features.feed.feed.ui

import androidx.fragment.app.Fragment

internal class PulsateFeedFragmentSpecialInlinedActivityViewModelsDefaultClosure6(private val fragment: Fragment) :
    kotlin.jvm.functions.Function0<androidx.lifecycle.ViewModelProvider.Factory> {
    override fun invoke(): androidx.lifecycle.ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
