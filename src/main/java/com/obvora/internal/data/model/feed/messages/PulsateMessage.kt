/*
 * Models a single message as a feed item. The shared feed-item fields go to the `PulsateFeedItem`
 * superclass constructor, while message-only fields such as content, sender, admin and user live
 * here. Converting it yields a message DTO whose nested admin and user parts convert themselves.
 */
package com.obvora.internal.data.model.feed.messages

import com.obvora.internal.data.model.feed.cards.PulsateFeedItem
import com.obvora.internal.data.network.dto.response.feed.message.PulsateMessageDTO

data class PulsateMessage(
    override var guid: String,
    override val inboxItemGuid: String,
    override val type: String,
    override var lastInteractionAt: Long,
    override val expiryAt: Long,
    override var userMessagesUnread: Int,
    val content: String,
    val createdAt: Long,
    val sender: String,
    val id: String,
    val companyName: String,
    val appName: String,
    val admin: PulsateMessageAdmin,
    val user: PulsateMessageUser
) : PulsateFeedItem(
    guid = guid,
    inboxItemGuid = inboxItemGuid,
    type = type,
    lastInteractionAt = lastInteractionAt,
    expiryAt = expiryAt,
    userMessagesUnread = userMessagesUnread
) {

    override fun asDTOModel(): PulsateMessageDTO {
        return PulsateMessageDTO(
            content = content,
            createdAt = createdAt,
            sender = sender,
            id = id,
            companyName = companyName,
            appName = appName,
            admin = admin.asDTOModel(),
            user = user.asDTOModel()
        ).apply {
            // Inside `apply` the DTO is the implicit receiver, so an unqualified `guid` would
            // refer to the DTO's own field. The `this@PulsateMessage` label reads the message's
            // value instead, and the feed-item fields are copied here because the constructor call
            // above passes only message fields.
            guid = this@PulsateMessage.guid
            inboxItemGuid = this@PulsateMessage.inboxItemGuid
            type = this@PulsateMessage.type
            lastInteractionAt = this@PulsateMessage.lastInteractionAt
            expiryAt = this@PulsateMessage.expiryAt
            userMessagesUnread = this@PulsateMessage.userMessagesUnread
        }
    }
}
