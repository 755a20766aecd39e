/*
 * Declares the nullable fields shared by the inbox item subclasses, each bound to a JSON key, and
 * leaves each subclass to build its own PulsateFeedItem from them.
 */
package com.obvora.internal.data.network.dto.response.feed.card

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.obvora.internal.data.model.feed.cards.PulsateFeedItem

abstract class PulsateFeedItemDTO {
        @Expose
        @SerializedName("guid")
        var guid: String? = null

        @Expose
        @SerializedName("inbox_item_guid")
        var inboxItemGuid: String? = null

        @Expose
        @SerializedName("type")
        var type: String? = null

        @Expose
        @SerializedName("last_interaction_at")
        var lastInteractionAt: Long? = null

        @Expose
        @SerializedName("expiry_at")
        var expiryAt: Long? = null

        @Expose
        @SerializedName("user_messages_unread")
        var userMessagesUnread: Int? = null

        /**
         * The list extension calls this only for the four subtypes it recognizes.
         */
        abstract fun asDomainModel(): PulsateFeedItem
}
