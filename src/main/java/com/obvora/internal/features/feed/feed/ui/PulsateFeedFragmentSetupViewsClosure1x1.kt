/*
 * Accessibility delegate that makes screen readers reach the host view after the binding's toolbar
 * title; the traversal order is set before the default node setup runs.
 */
package com.obvora.internal.features.feed.feed.ui

import android.view.View

import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

import com.obvora.databinding.ActivityInboxFragmentBinding

class PulsateFeedFragmentSetupViewsClosure1x1(private val mBinding: ActivityInboxFragmentBinding) : AccessibilityDelegateCompat() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        info.setTraversalAfter(mBinding.toolbarTitle)
        super.onInitializeAccessibilityNodeInfo(host, info)
    }
}
