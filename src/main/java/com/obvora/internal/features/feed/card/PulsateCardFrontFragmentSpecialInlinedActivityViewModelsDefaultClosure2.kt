/*
 * Produces CreationExtras for view model creation: it uses the supplied producer when one is given
 * and otherwise falls back to the hosting activity's default extras, read from the activity at
 * each call.
 */
package com.obvora.internal.features.feed.card

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class PulsateCardFrontFragmentSpecialInlinedActivityViewModelsDefaultClosure2(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return if (extrasProducer != null) {
            extrasProducer.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
        } else {
            fragment.requireActivity().defaultViewModelCreationExtras
        }
    }
}
