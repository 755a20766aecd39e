/*
 * Holds a card user's avatar and full name, and copies both unchanged into the matching network
 * DTO.
 */
package com.obvora.internal.data.model.feed.cards.parts

import com.obvora.internal.data.network.dto.response.feed.card.part.PulsateCardUserDTO

data class PulsateCardUser(val avatar: String, val fullname: String) {

    fun asDTOModel(): PulsateCardUserDTO =
        PulsateCardUserDTO(
            avatar = avatar,
            fullname = fullname
        )
}
