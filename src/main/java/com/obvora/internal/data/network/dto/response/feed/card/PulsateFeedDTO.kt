/*
 * Maps a Gson-parsed inbox response, with its unread total, raw categories and item DTOs, into a
 * PulsateFeed domain object.
 */
package com.obvora.internal.data.network.dto.response.feed.card

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.obvora.internal.data.model.feed.cards.PulsateFeed

data class PulsateFeedDTO(
        @Expose
        @SerializedName("total_unread")
        var totalUnread: Int? = null,

        @Expose
        @SerializedName("categories")
        var categories: List<Any>? = null,

        @Expose
        @SerializedName("inbox_items")
        var feedItemDTOS: List<PulsateFeedItemDTO>? = null
) {
        /**
         * Missing fields become 0 or empty lists, and the items go through the list extension,
         * which drops unknown subtypes.
         */
        fun asDomainModel(): PulsateFeed = PulsateFeed(
                totalUnread ?: 0,
                categories ?: arrayListOf(),
                feedItemDTOS?.asDomainModel() ?: arrayListOf()
        )
}
