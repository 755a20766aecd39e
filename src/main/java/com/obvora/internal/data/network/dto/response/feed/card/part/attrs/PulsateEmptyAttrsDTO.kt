/*
 * Card attributes that add nothing beyond type and pass the constant "attrs_empty" to
 * PulsateCardAttrsDTO.
 */
package com.obvora.internal.data.network.dto.response.feed.card.part.attrs

data class PulsateEmptyAttrsDTO(
    override val type: String
) : PulsateCardAttrsDTO("attrs_empty")
