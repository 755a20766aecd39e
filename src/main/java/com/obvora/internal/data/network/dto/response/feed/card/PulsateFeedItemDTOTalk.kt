/*
 * Holds the Gson-parsed fields of a conversation feed card and converts it, along with its nested
 * admin, user and last-message parts, into the talk domain model. Every value that is missing is
 * replaced with a default.
 */
package com.obvora.internal.data.network.dto.response.feed.card

import com.obvora.internal.data.model.feed.cards.PulsateFeedItemTalk
import com.obvora.internal.data.model.feed.cards.parts.PulsateCardAdmin
import com.obvora.internal.data.model.feed.cards.parts.PulsateCardUser
import com.obvora.internal.data.network.dto.response.feed.card.part.PulsateCardAdminDTO
import com.obvora.internal.data.network.dto.response.feed.card.part.PulsateCardLastMessageDTO
import com.obvora.internal.data.network.dto.response.feed.card.part.PulsateCardUserDTO
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PulsateFeedItemDTOTalk(
    @SerializedName("both_replied")
    @Expose
    var bothReplied: Boolean? = null,
    @SerializedName("last_messages")
    @Expose
    var lastMessages: List<PulsateCardLastMessageDTO>? = null,
    @SerializedName("admin")
    @Expose
    var admin: PulsateCardAdminDTO? = null,
    @SerializedName("user")
    @Expose
    var user: PulsateCardUserDTO? = null
) : PulsateFeedItemDTO() {

    /**
     * Each nested DTO is converted through its own asDomainModel. A missing admin or user becomes
     * an all-empty placeholder, missing lastMessages becomes an empty mutable list, and a missing
     * bothReplied becomes false.
     */
    override fun asDomainModel() =
        PulsateFeedItemTalk(
            guid ?: "",
            inboxItemGuid ?: "",
            type ?: "",
            lastInteractionAt ?: 0,
            expiryAt ?: 0,
            userMessagesUnread ?: 0,
            bothReplied ?: false,
            lastMessages?.asDomainModel() ?: mutableListOf(),
            admin?.asDomainModel() ?: PulsateCardAdmin("", "", ""),
            user?.asDomainModel() ?: PulsateCardUser("", "")
        )

    /**
     * Converts the messages one by one, keeping their order, so an empty list stays empty.
     */
    private fun List<PulsateCardLastMessageDTO>.asDomainModel() =
        map { it.asDomainModel() }
}
