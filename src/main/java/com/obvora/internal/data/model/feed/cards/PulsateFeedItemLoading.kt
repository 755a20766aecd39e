/*
 * Models a loading-state feed card holding the shared feed fields and a fixed itemType tag; its
 * DTO conversion keeps none of them.
 */
package com.obvora.internal.data.model.feed.cards

import com.obvora.internal.data.network.dto.response.feed.card.PulsateFeedItemDTO
import com.obvora.internal.data.network.dto.response.feed.card.PulsateFeedItemDTOLoading

data class PulsateFeedItemLoading(
    override var guid: String,
    override val inboxItemGuid: String,
    override val type: String,
    override var lastInteractionAt: Long,
    override val expiryAt: Long,
    override var userMessagesUnread: Int,
    val itemType: String = "PulsateInboxItemLoading",
): PulsateFeedItem(
    guid = guid,
    inboxItemGuid = inboxItemGuid,
    type = type,
    lastInteractionAt = lastInteractionAt,
    expiryAt = expiryAt,
    userMessagesUnread = userMessagesUnread) {
    /**
     * The DTO is built with no arguments, so guid, timestamps and unread count from this item are
     * not passed on.
     */
    override fun asDTOModel(): PulsateFeedItemDTO {
    return PulsateFeedItemDTOLoading()

    }
}
