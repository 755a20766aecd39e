/*
 * Carries an image card part's name, layout, URL and size as nullable JSON fields under type
 * "image", and asDomainModel replaces each missing field with a neutral value.
 */
package com.obvora.internal.data.network.dto.response.feed.card.part.attrs

import com.obvora.internal.data.model.feed.cards.parts.attrs.PulsateCardImageAttrs

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PulsateCardImageAttrsDTO(
    @Expose @SerializedName("name") var name: String? = null,
    @Expose @SerializedName("layout") var layout: String? = null,
    @Expose @SerializedName("image_url") var imageUrl: String? = null,
    @Expose @SerializedName("width") var width: Int? = null,
    @Expose @SerializedName("height") var height: Int? = null
) : PulsateCardAttrsDTO(
    type = "image"
) {
    /**
     * Missing width or height becomes 0, so a payload with only width 320 yields a size of 320 by
     * 0.
     */
    fun asDomainModel(): PulsateCardImageAttrs = PulsateCardImageAttrs(
        name = name ?: "",
        layout = layout ?: "",
        imageUrl = imageUrl ?: "",
        width = width ?: 0,
        height = height ?: 0
    )
}
