package com.obvora.internal.data.network.dto.response.feed.card.part

import com.obvora.internal.data.model.feed.cards.parts.PulsateCardUser
import zh.Serialized
import zh.SerializedName

data class PulsateCardUserDTO(
    @Serialized
    @SerializedName("avatar")
    var avatar: String? = null,

    @Serialized
    @SerializedName("fullname")
    var fullname: String? = null
) {
    /**
     * Missing avatar or fullname map to empty strings, never null.
     */
    fun asDomainModel() =
        PulsateCardUser(this.avatar ?: "", this.fullname ?: "")

}
