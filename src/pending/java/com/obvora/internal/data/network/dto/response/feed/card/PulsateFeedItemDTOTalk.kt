package com.obvora.internal.data.network.dto.response.feed.card

import com.obvora.internal.data.model.feed.cards.PulsateFeedItemTalk
import com.obvora.internal.data.model.feed.cards.parts.PulsateCardAdmin
import com.obvora.internal.data.model.feed.cards.parts.PulsateCardUser
import com.obvora.internal.data.network.dto.response.feed.card.part.PulsateCardAdminDTO
import com.obvora.internal.data.network.dto.response.feed.card.part.PulsateCardLastMessageDTO
import com.obvora.internal.data.network.dto.response.feed.card.part.PulsateCardUserDTO
import zh.a_2
import zh.c_2

internal data class PulsateFeedItemDTOTalk(
    @c_2("both_replied")
    @a_2
    var bothReplied: Boolean? = null,
    @c_2("last_messages")
    @a_2
    var lastMessages: List<PulsateCardLastMessageDTO>? = null,
    @c_2("admin")
    @a_2
    var admin: PulsateCardAdminDTO? = null,
    @c_2("user")
    @a_2
    var user: PulsateCardUserDTO? = null
) : PulsateFeedItemDTO() {

    /**
     * Missing fields become empty strings, zero or empty lists, so the domain model never holds
     * null.
     */
    override fun asDomainModel() =
        PulsateFeedItemTalk(
            guid ?: "",
            inboxItemGuid ?: "",
            type ?: "",
            lastInteractionAt ?: 0,
            expiryAt ?: 0,
            userMessagesUnread ?: 0,
            bothReplied ?: true,
            lastMessages?.asDomainModel() ?: mutableListOf(),
            admin?.asDomainModel() ?: PulsateCardAdmin("", "", ""),
            user?.asDomainModel() ?: PulsateCardUser("", "")
        )

    private fun List<PulsateCardLastMessageDTO>.asDomainModel() =
        map { it.asDomainModel() }
}
