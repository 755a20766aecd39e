/*
 * Provides an abstract fragment base whose onViewCreated override has an empty body, which
 * subclasses inherit unless they override it.
 */
package com.priverio.internal.baseui.fragment

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

abstract class SbBaseFragment : Fragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    }
}
