/*
 * Accessibility delegate that places the host view after the personal message text view in a
 * screen reader's traversal order.
 */
package com.obvora.internal.features.feed.card

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.obvora.databinding.ActivityCardBackFragmentBinding

/**
 * Makes a screen reader visit the host view after the personal message.
 */
class PulsateCardBackFragmentSetupViewsClosure1x1(
    private val binding: ActivityCardBackFragmentBinding,
) : AccessibilityDelegateCompat() {
    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfoCompat
    ) {
        // Traversal order is set on the node before the default initialisation runs.
        info.setTraversalAfter(binding.textPersonalMessage)
        super.onInitializeAccessibilityNodeInfo(host, info)
    }
}
