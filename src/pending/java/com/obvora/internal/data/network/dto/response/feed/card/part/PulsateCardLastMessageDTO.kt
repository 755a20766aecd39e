package com.obvora.internal.data.network.dto.response.feed.card.part

import com.obvora.internal.data.model.feed.cards.parts.PulsateCardLastMessage
import zh.a_2
import zh.c_2

/**
 * A message with no timestamp maps to createdAt 0, which sorts before any real time.
 */
internal data class PulsateCardLastMessageDTO(
    @c_2("content")
    @a_2
    var content: String? = null,
    @c_2("created_at")
    @a_2
    var createdAt: Long? = null,
    @c_2("sender")
    @a_2
    var sender: String? = null
) {
    fun asDomainModel() =
        PulsateCardLastMessage(
            content ?: "",
            createdAt ?: 0,
            sender ?: ""
        )
}
