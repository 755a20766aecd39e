package com.obvora.internal.data.network.dto.response.feed.card.part

import com.obvora.internal.data.model.feed.cards.parts.PulsateCardFrontBack
import com.obvora.internal.data.network.dto.response.feed.card.part.attrs.PulsateCardAttrsDTO
import com.obvora.internal.data.network.dto.response.feed.card.part.attrs.asDomainModel
import zh.a_2
import zh.c_2

/**
 * Type, position and attrs may each be absent; asDomainModel fills in empty values.
 */
internal data class PulsateCardFrontBackDTO(
    @c_2("type")
    @a_2
    var type: String? = null,
    @c_2("position")
    @a_2
    var position: Int? = null,
    @c_2("attrs")
    @a_2
    var attrs: List<PulsateCardAttrsDTO>? = null
) {
    fun asDomainModel(): PulsateCardFrontBack =
        PulsateCardFrontBack(
            type ?: "",
            position ?: 0,
            attrs?.asDomainModel() ?: mutableListOf()
        )
}
