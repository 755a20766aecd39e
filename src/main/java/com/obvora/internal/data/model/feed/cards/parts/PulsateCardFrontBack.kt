/*
 * Represents one face of a card by its type string, position and list of attribute blocks.
 * Converting it to a DTO copies type and position unchanged and converts the attribute list item
 * by item.
 */
package com.obvora.internal.data.model.feed.cards.parts

import com.obvora.internal.data.model.feed.cards.parts.attrs.PulsateCardAttrs
import com.obvora.internal.data.network.dto.response.feed.card.part.PulsateCardFrontBackDTO
import com.obvora.internal.data.network.dto.response.feed.card.part.attrs.PulsateCardAttrsDTO

data class PulsateCardFrontBack(val type: String, val position: Int, val attrs: List<PulsateCardAttrs>) {
    fun asDTOModel(): PulsateCardFrontBackDTO =
        PulsateCardFrontBackDTO(
            type = type,
            position = position,
            attrs = asDTOModel(attrs)
        )

    /**
     * Each attribute converts itself through its own override, so mixed subclasses map to their
     * matching DTO types; order is kept, and an empty list gives an empty list.
     */
    private fun asDTOModel(attrs: List<PulsateCardAttrs>): List<PulsateCardAttrsDTO> =
        mutableListOf<PulsateCardAttrsDTO>().apply {
            attrs.forEach( {attr -> this.add(attr.asDTOModel())})
        }
}
