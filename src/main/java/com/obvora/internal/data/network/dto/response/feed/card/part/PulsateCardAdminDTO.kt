/*
 * Carries the admin shown on a feed card, as parsed by Gson, and maps it to the admin domain
 * model.
 */
package com.obvora.internal.data.network.dto.response.feed.card.part

import com.obvora.internal.data.model.feed.cards.parts.PulsateCardAdmin
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PulsateCardAdminDTO(
    @SerializedName("job_title")
    @Expose
    var jobTitle: String? = null,
    @SerializedName("name")
    @Expose
    var name: String? = null,
    @SerializedName("avatar")
    @Expose
    var avatar: String? = null
) {
    /**
     * Each missing field becomes an empty string, so the result never holds nulls. The arguments
     * are passed as job title, name, avatar.
     */
    fun asDomainModel() =
        PulsateCardAdmin(
            jobTitle ?: "",
            name ?: "",
            avatar ?: ""
        )
}
