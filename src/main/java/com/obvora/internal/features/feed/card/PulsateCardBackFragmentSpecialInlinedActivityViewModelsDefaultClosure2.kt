/*
 * Supplies creation extras from the caller's producer when it exists and returns non-null,
 * otherwise the host activity's default extras, which need an attached fragment.
 */
package com.obvora.internal.features.feed.card

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class PulsateCardBackFragmentSpecialInlinedActivityViewModelsDefaultClosure2(private val extrasProducer: (() -> CreationExtras?)?,
                           private val fragment: Fragment) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return (extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras)
    }
}
