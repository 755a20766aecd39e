/*
 * Describes one face of a card (its type, position and attribute list) as parsed by Gson, and
 * converts it to the front-back domain model.
 */
package com.obvora.internal.data.network.dto.response.feed.card.part

import com.obvora.internal.data.model.feed.cards.parts.PulsateCardFrontBack
import com.obvora.internal.data.network.dto.response.feed.card.part.attrs.PulsateCardAttrsDTO
import com.obvora.internal.data.network.dto.response.feed.card.part.attrs.asDomainModel
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PulsateCardFrontBackDTO(
    @SerializedName("type")
    @Expose
    var type: String? = null,
    @SerializedName("position")
    @Expose
    var position: Int? = null,
    @SerializedName("attrs")
    @Expose
    var attrs: List<PulsateCardAttrsDTO>? = null
) {
    /**
     * The attributes go through the imported list extension asDomainModel. A missing list becomes
     * an empty mutable list, a missing position becomes 0, and a missing type becomes an empty
     * string.
     */
    fun asDomainModel(): PulsateCardFrontBack =
        PulsateCardFrontBack(
            type ?: "",
            position ?: 0,
            attrs?.asDomainModel() ?: mutableListOf()
        )
}
