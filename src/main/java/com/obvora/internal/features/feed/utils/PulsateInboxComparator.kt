/*
 * Sorts feed items so the most recent interaction comes first, and a null item or missing time
 * counts as 0.
 */
package com.obvora.internal.features.feed.utils

import com.obvora.internal.data.model.feed.cards.PulsateFeedItem
import kotlin.math.sign

internal class PulsateInboxComparator : Comparator<PulsateFeedItem> {

    override fun compare(feedObject1: PulsateFeedItem?, feedObject2: PulsateFeedItem?): Int {
        val firstInteractionTime = feedObject1?.lastInteractionAt ?: 0
        val secondInteractionTime = feedObject2?.lastInteractionAt ?: 0
        // Subtracting first from second reverses the order: times 100 and 200 give 1, so the first
        // item sorts after.
        return (secondInteractionTime - firstInteractionTime).sign
    }

}
