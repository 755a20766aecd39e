/*
 * Owner producer that returns the fragment itself as the view-model store owner.
 */
package com.obvora.internal.features.feed.card

import androidx.fragment.app.Fragment

class PulsateCardBackFragmentSpecialInlinedViewModelsDefaultClosure(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
