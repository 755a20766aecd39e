/*
 * Represents the end marker of the inbox list, whose guid is fixed at construction, and converts
 * it to a PulsateFeedItemEnd.
 */
package com.obvora.internal.data.network.dto.response.feed.card

import com.obvora.internal.data.model.feed.cards.PulsateFeedItemEnd

data class PulsateFeedItemDTOEnd(val itemType: String = "PulsateInboxItemEnd") : PulsateFeedItemDTO() {

        init {
                // Each new instance starts with this guid.
                this.guid = "PulsateInboxItemEnd"
        }

        override fun asDomainModel(): PulsateFeedItemEnd = PulsateFeedItemEnd(
                guid ?: "",
                inboxItemGuid ?: "",
                type ?: "",
                lastInteractionAt ?: 0,
                expiryAt ?: 0,
                userMessagesUnread ?: 0,
        )
}
