/*
 * Always returns the fragment it was built with, unchanged, on every call.
 */
package com.obvora.internal.features.feed.thread

import androidx.fragment.app.Fragment

internal class PulsateThreadFragmentSpecialInlinedViewModelsDefaultClosure(private val fragment: Fragment) : Function0<Fragment> {

    override fun invoke(): Fragment {
        return fragment
    }
}
