/*
 * Bundles a feed click: the possibly null item, its list position, and an event code from the
 * constants below.
 */
package com.obvora.internal.features.feed.feed.model

import com.obvora.internal.data.model.feed.cards.PulsateFeedItem

class PulsateFeedClickEvent(
    val mFeedItem: PulsateFeedItem?,
    val mPosition: Int, val mEventType: Int
) {
    companion object {
        const val EVENT_UNKNOWN = 0
        const val EVENT_DELETE = 1
        const val EVENT_REPLY = 2
        const val EVENT_VIEW_MORE = 3
    }
}
