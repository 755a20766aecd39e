/*
 * Holds one conversation's messages with their subject, talk guid and unread count, and converts
 * the whole thing into a DTO by converting each message in turn.
 */
package com.obvora.internal.data.model.feed.messages

import com.obvora.internal.data.network.dto.response.feed.message.PulsateGetMessageDTO
import com.obvora.internal.data.network.dto.response.feed.message.PulsateMessageDTO

data class PulsateGetMessage(
    val messages: MutableList<PulsateMessage>,
    val subject: String,
    val talkGuid: String,
    val userMessagesUnread: Int
) {
    fun asDTOModel(): PulsateGetMessageDTO {
        return PulsateGetMessageDTO(
            messages = asDTOModel(messages),
            subject = subject,
            talkGuid = talkGuid,
            userMessagesUnread = userMessagesUnread
        )
    }

    /**
     * `map` builds a new list in the same order, so the DTO does not hold the mutable messages
     * list itself.
     */
    private fun asDTOModel(messages: List<PulsateMessage>): List<PulsateMessageDTO> {
        return messages.map { pulsateMessage ->
            pulsateMessage.asDTOModel()
        }
    }
}
