/*
 * Holds the card feed with its unread count and categories. asDTOModel copies totalUnread and
 * categories as they are and converts each item in list order.
 */
package com.obvora.internal.data.model.feed.cards

import com.obvora.internal.data.network.dto.response.feed.card.PulsateFeedDTO
import com.obvora.internal.data.network.dto.response.feed.card.PulsateFeedItemDTO

data class PulsateFeed(
    val totalUnread: Int,
    val categories: List<Any>,
    val feedItems: List<PulsateFeedItem>
) {
    fun asDTOModel(): PulsateFeedDTO {
        return PulsateFeedDTO(
            totalUnread = totalUnread,
            categories = categories,
            feedItemDTOS = asDTOModel(feedItems)
        )
    }

    /**
     * This private overload shares its name and is picked by its list argument. An empty list
     * gives an empty list.
     */
    private fun asDTOModel(items: List<PulsateFeedItem>): List<PulsateFeedItemDTO> {
        return items.map {
            it.asDTOModel()
        }
    }
}
