/*
 * Carries the text of a headline card part under type "text", and asDomainModel turns a missing
 * text into an empty string.
 */
package com.obvora.internal.data.network.dto.response.feed.card.part.attrs

import com.obvora.internal.data.model.feed.cards.parts.attrs.PulsateCardHeadlineAttrs

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PulsateCardHeadlineAttrsDTO(
    @Expose @SerializedName("text") var text: String? = null
) : PulsateCardAttrsDTO(
    type = "text"
) {
    fun asDomainModel(): PulsateCardHeadlineAttrs = PulsateCardHeadlineAttrs(
        text = text ?: ""
    )
}
