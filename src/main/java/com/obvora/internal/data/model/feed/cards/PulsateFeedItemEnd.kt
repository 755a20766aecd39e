/*
 * Represents the end of the feed as a feed item and maps it to an end DTO.
 */
package com.obvora.internal.data.model.feed.cards

import com.obvora.internal.data.network.dto.response.feed.card.PulsateFeedItemDTO
import com.obvora.internal.data.network.dto.response.feed.card.PulsateFeedItemDTOEnd

data class PulsateFeedItemEnd(
    override var guid: String,
    override val inboxItemGuid: String,
    override val type: String,
    override var lastInteractionAt: Long,
    override val expiryAt: Long,
    override var userMessagesUnread: Int,
    val itemType: String = "PulsateInboxItemEnd"
) :
    PulsateFeedItem(guid, inboxItemGuid, type, lastInteractionAt, expiryAt, userMessagesUnread) {

    /**
     * Builds a new end DTO with no arguments; none of this item's fields, itemType included, are
     * copied onto it.
     */
    override fun asDTOModel(): PulsateFeedItemDTO {
        return PulsateFeedItemDTOEnd()
    }
}
