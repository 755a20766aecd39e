/*
 * Holds one recent message of a talk card, as parsed by Gson, and maps it to the last-message
 * domain model.
 */
package com.obvora.internal.data.network.dto.response.feed.card.part

import com.obvora.internal.data.model.feed.cards.parts.PulsateCardLastMessage
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PulsateCardLastMessageDTO(
    @SerializedName("content")
    @Expose
    var content: String? = null,
    @SerializedName("created_at")
    @Expose
    var createdAt: Long? = null,
    @SerializedName("sender")
    @Expose
    var sender: String? = null
) {
    /**
     * Missing content and sender become empty strings and a missing createdAt becomes 0, so
     * callers see 0 instead of null.
     */
    fun asDomainModel() =
        PulsateCardLastMessage(
            content ?: "",
            createdAt ?: 0,
            sender ?: ""
        )
}
