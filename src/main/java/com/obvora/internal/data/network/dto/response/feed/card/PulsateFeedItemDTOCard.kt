/*
 * Represents a card inbox item with reply flags, campaign data and front and back part lists, and
 * converts it, parts included, into a PulsateFeedItemCard.
 */
package com.obvora.internal.data.network.dto.response.feed.card

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.obvora.internal.data.model.feed.cards.PulsateFeedItemCard
import com.obvora.internal.data.model.feed.cards.parts.PulsateCardFrontBack
import com.obvora.internal.data.network.dto.response.feed.card.part.PulsateCardFrontBackDTO

data class PulsateFeedItemDTOCard(
        @Expose
        @SerializedName("is_both_replied")
        var isBothReplied: Boolean? = null,

        @Expose
        @SerializedName("is_campaign_unread")
        var isCampaignUnread: Boolean? = null,

        @Expose
        @SerializedName("last_sender")
        var lastSender: String? = null,

        @Expose
        @SerializedName("campaign_guid")
        var campaignGuid: String? = null,

        @Expose
        @SerializedName("allow_reply")
        var allowReply: Boolean? = null,

        @Expose
        @SerializedName("front")
        var front: List<PulsateCardFrontBackDTO>? = null,

        @Expose
        @SerializedName("back")
        var back: List<PulsateCardFrontBackDTO>? = null
) : PulsateFeedItemDTO() {

        /**
         * Nulls become defaults: empty strings, 0 for times and counts, and false for flags. The
         * exception is isCampaignUnread, which defaults to true, so a card without that field is
         * marked unread. Part lists that are null become empty mutable lists.
         */
        override fun asDomainModel(): PulsateFeedItemCard = PulsateFeedItemCard(
                guid ?: "",
                inboxItemGuid ?: "",
                type ?: "",
                lastInteractionAt ?: 0,
                expiryAt ?: 0,
                userMessagesUnread ?: 0,
                isBothReplied ?: false,
                isCampaignUnread ?: true,
                lastSender ?: "",
                campaignGuid ?: "",
                allowReply ?: false,
                front?.asDomainModel() ?: arrayListOf(),
                back?.asDomainModel() ?: arrayListOf()
        )

        /**
         * Maps each part in order into a fresh MutableList. An empty input yields an empty list,
         * the same as the null fallback.
         */
        private fun List<PulsateCardFrontBackDTO>.asDomainModel(): MutableList<PulsateCardFrontBack> = mapTo(mutableListOf()) { it.asDomainModel() }

}
