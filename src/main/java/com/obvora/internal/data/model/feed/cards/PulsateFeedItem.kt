/*
 * Base for feed cards. Each subclass supplies asDTOModel, which PulsateFeed calls per item. guid,
 * lastInteractionAt and userMessagesUnread stay mutable.
 */
package com.obvora.internal.data.model.feed.cards

import com.obvora.internal.data.network.dto.response.feed.card.PulsateFeedItemDTO

abstract class PulsateFeedItem(
    open var guid: String,
    open val inboxItemGuid: String,
    open val type: String,
    open var lastInteractionAt: Long,
    open val expiryAt: Long,
    open var userMessagesUnread: Int
) {
    abstract fun asDTOModel(): PulsateFeedItemDTO
}
