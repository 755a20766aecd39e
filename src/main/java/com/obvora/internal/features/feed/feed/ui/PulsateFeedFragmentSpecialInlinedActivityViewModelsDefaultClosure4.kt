/*
 * Returns the host activity's ViewModelStore so view models live at activity scope;
 * requireActivity throws when the fragment is unattached.
 */
package com.obvora.internal.features.feed.feed.ui

import androidx.fragment.app.Fragment

internal class PulsateFeedFragmentSpecialInlinedActivityViewModelsDefaultClosure4(private val fragment: Fragment) :
    kotlin.jvm.functions.Function0<androidx.lifecycle.ViewModelStore> {
    override fun invoke(): androidx.lifecycle.ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
