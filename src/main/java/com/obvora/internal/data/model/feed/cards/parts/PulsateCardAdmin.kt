/*
 * Holds a card admin's job title, name and avatar as plain strings, which are passed unchanged
 * into the matching network DTO when converted.
 */
package com.obvora.internal.data.model.feed.cards.parts

import com.obvora.internal.data.network.dto.response.feed.card.part.PulsateCardAdminDTO

data class PulsateCardAdmin(val jobTitle: String, val name: String, val avatar: String) {
    /**
     * Field-for-field copy into the network DTO shape.
     */
    fun asDTOModel(): PulsateCardAdminDTO =
        PulsateCardAdminDTO(
            jobTitle = jobTitle,
            name = name,
            avatar = avatar
        )
}
