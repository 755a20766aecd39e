/*
 * Builds a placeholder feed item whose guid is fixed at construction and maps it to the loading
 * domain model.
 */
package com.obvora.internal.data.network.dto.response.feed.card

import com.obvora.internal.data.model.feed.cards.PulsateFeedItemLoading

internal data class PulsateFeedItemDTOLoading(
    val itemType: String = "PulsateInboxItemLoading"
) : PulsateFeedItemDTO() {

    init {
        guid = "PulsateInboxItemLoading"
    }

    /**
     * Each null inherited field falls back to an empty string or 0, so the domain model never
     * receives nulls.
     */
    override fun asDomainModel(): PulsateFeedItemLoading =
        PulsateFeedItemLoading(
            guid ?: "",
            inboxItemGuid ?: "",
            type ?: "",
            lastInteractionAt ?: 0,
            expiryAt ?: 0,
            userMessagesUnread ?: 0
        )
}
