/*
 * Turns a headline attribute that holds a single text value into its network DTO by copying the
 * text unchanged.
 */
package com.obvora.internal.data.model.feed.cards.parts.attrs

import com.obvora.internal.data.network.dto.response.feed.card.part.attrs.PulsateCardHeadlineAttrsDTO

data class PulsateCardHeadlineAttrs(
    val text: String
) : PulsateCardAttrs() {
    override fun asDTOModel(): PulsateCardHeadlineAttrsDTO {
        return PulsateCardHeadlineAttrsDTO(
            text = text
        )
    }
}
