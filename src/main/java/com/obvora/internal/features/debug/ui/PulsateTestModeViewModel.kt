/*
 * An empty ViewModel with no state, which the test-mode fragment requests.
 */
package com.obvora.internal.features.debug.ui

import androidx.lifecycle.ViewModel

class PulsateTestModeViewModel() : ViewModel() {
}
