/*
 * Producer that always returns the fragment it holds, usable as the owner source for
 * fragment-scoped view models.
 */
package com.obvora.internal.features.feed.thread

import androidx.fragment.app.Fragment

internal class PulsateCardThreadFragmentSpecialInlinedViewModelsDefaultClosure(
    private val fragment: Fragment
) : () -> Fragment {

    override fun invoke(): Fragment = fragment
}
