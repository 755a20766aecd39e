/*
 * Models a conversation feed card: the shared feed fields plus whether both sides replied, the
 * recent messages, and admin and user parts. asDTOModel converts each nested part through its own
 * asDTOModel, builds the talk DTO from them, then assigns the shared fields onto it.
 * createEmptySelf supplies a blank instance with no messages.
 */
package com.obvora.internal.data.model.feed.cards

import com.obvora.internal.data.model.feed.cards.parts.PulsateCardAdmin
import com.obvora.internal.data.model.feed.cards.parts.PulsateCardLastMessage
import com.obvora.internal.data.model.feed.cards.parts.PulsateCardUser
import com.obvora.internal.data.network.dto.response.feed.card.PulsateFeedItemDTOTalk
import com.obvora.internal.data.network.dto.response.feed.card.part.PulsateCardLastMessageDTO

data class PulsateFeedItemTalk(
    override var guid: String,
    override val inboxItemGuid: String,
    override val type: String,
    override var lastInteractionAt: Long,
    override val expiryAt: Long,
    override var userMessagesUnread: Int,
    val bothReplied: Boolean,
    val lastMessages: List<PulsateCardLastMessage>,
    val admin: PulsateCardAdmin,
    val user: PulsateCardUser) : PulsateFeedItem(
    guid = guid,
    inboxItemGuid = inboxItemGuid,
    type = type,
    lastInteractionAt = lastInteractionAt,
    expiryAt = expiryAt,
    userMessagesUnread = userMessagesUnread) {
    override fun asDTOModel(): PulsateFeedItemDTOTalk {
        // Only talk-specific values go through the constructor; the shared fields are set on the
        // built DTO afterwards, so dropping any of the assignments below leaves that field at
        // whatever the DTO initialises it to.
        val model = PulsateFeedItemDTOTalk(
            bothReplied = bothReplied,
            lastMessages = lastMessages.asDTOModel(),
            admin = admin.asDTOModel(),
            user = user.asDTOModel()
        )
        model.guid = guid
        model.inboxItemGuid = inboxItemGuid
        model.type = type
        model.lastInteractionAt = lastInteractionAt
        model.expiryAt = expiryAt
        model.userMessagesUnread = userMessagesUnread
        return model
    }

    /**
     * Maps each message in order, so an empty list yields an empty list.
     */
    private fun List<PulsateCardLastMessage>.asDTOModel(): List<PulsateCardLastMessageDTO> {
        return map {
            it.asDTOModel()
        }
    }

    companion object {
        /**
         * Blank strings, zero timestamps and unread count, bothReplied true and an empty ArrayList
         * for lastMessages.
         */
        fun createEmptySelf(): PulsateFeedItemTalk {
            return PulsateFeedItemTalk(
                guid = "",
                inboxItemGuid = "",
                type = "",
                lastInteractionAt = 0,
                expiryAt = 0,
                userMessagesUnread = 0,
                bothReplied = true,
                lastMessages = ArrayList(),
                admin = PulsateCardAdmin(
                    avatar = "",
                    name = "",
                    jobTitle = "",
                ),
                user = PulsateCardUser(
                    avatar = "",
                    fullname = "",)
            )
        }
    }

}
