/*
 * Maps an attribute set with no content onto the empty-attributes DTO.
 */
package com.obvora.internal.data.model.feed.cards.parts.attrs

import com.obvora.internal.data.network.dto.response.feed.card.part.attrs.PulsateEmptyAttrsDTO

data class PulsateEmptyAttrs(
    val type: String
) : PulsateCardAttrs() {
    /**
     * The DTO type is always set to the fixed value attrs_empty.
     */
    override fun asDTOModel(): PulsateEmptyAttrsDTO {
        return PulsateEmptyAttrsDTO(
            type = "attrs_empty"
        )
    }
}
