/*
 * Declares a Fragment subclass with no layout, state or lifecycle overrides.
 */
package com.beltera.mcs.views.fragment

import androidx.fragment.app.Fragment

class CardDetailFragment : Fragment()
