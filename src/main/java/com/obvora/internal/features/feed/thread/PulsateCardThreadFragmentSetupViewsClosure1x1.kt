/*
 * Accessibility delegate that tells screen readers to visit its host view after the toolbar title.
 */
package com.obvora.internal.features.feed.thread

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.obvora.databinding.ActivityCampaignResponseFragmentBinding

class PulsateCardThreadFragmentSetupViewsClosure1x1(
    private val mBinding: ActivityCampaignResponseFragmentBinding
) : AccessibilityDelegateCompat() {

    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfoCompat
    ) {
        // The traversal order is set on the node before the default node information is filled in
        // by super.
        info.setTraversalAfter(mBinding.toolbarTitle)
        super.onInitializeAccessibilityNodeInfo(host, info)
    }
}
