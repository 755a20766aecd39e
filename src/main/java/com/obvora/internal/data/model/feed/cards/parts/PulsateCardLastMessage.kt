/*
 * Holds a card's last message content, sender and numeric creation time, and copies all three
 * unchanged into the matching network DTO.
 */
package com.obvora.internal.data.model.feed.cards.parts

import com.obvora.internal.data.network.dto.response.feed.card.part.PulsateCardLastMessageDTO

data class PulsateCardLastMessage(val content: String, val createdAt: Long, val sender: String) {
    fun asDTOModel(): PulsateCardLastMessageDTO =
        PulsateCardLastMessageDTO(
            content = content,
            createdAt = createdAt,
            sender = sender
        )
}
