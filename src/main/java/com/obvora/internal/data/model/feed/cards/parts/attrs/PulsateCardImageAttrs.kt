/*
 * Holds the attributes of an image card part and maps them one to one onto the image DTO.
 */
package com.obvora.internal.data.model.feed.cards.parts.attrs

import com.obvora.internal.data.network.dto.response.feed.card.part.attrs.PulsateCardImageAttrsDTO

data class PulsateCardImageAttrs(
    val name: String,
    val layout: String,
    val imageUrl: String,
    val width: Int,
    val height: Int
) : PulsateCardAttrs() {

    /**
     * Width and height are passed through as given, with no check or scaling.
     */
    override fun asDTOModel(): PulsateCardImageAttrsDTO {
        return PulsateCardImageAttrsDTO(
            name = name,
            layout = layout,
            imageUrl = imageUrl,
            width = width,
            height = height
        )
    }

}
