/*
 * Sorts feed items by ascending creation time, treating each one as a message.
 */
package com.obvora.internal.features.feed.utils

import com.obvora.internal.data.model.feed.cards.PulsateFeedItem
import com.obvora.internal.data.model.feed.messages.PulsateMessage
import kotlin.math.sign

internal class PulsateMessageComparator : Comparator<PulsateFeedItem> {

    override fun compare(messageResponse1: PulsateFeedItem?, messageResponse2: PulsateFeedItem?): Int {
        // Both arguments must be PulsateMessage instances, because a null or any other item type
        // makes the cast throw.
        return ((messageResponse1 as PulsateMessage).createdAt - (messageResponse2 as PulsateMessage).createdAt).sign
    }

}
