package com.obvora.internal.data.network.dto.response.feed.card.part

import com.obvora.internal.data.model.feed.cards.parts.PulsateCardAdmin
import zh.a_2
import zh.c_2

/**
 * Every field is optional in the response; a missing one maps to an empty string.
 */
internal data class PulsateCardAdminDTO(
    @c_2("job_title")
    @a_2
    var jobTitle: String? = null,
    @c_2("name")
    @a_2
    var name: String? = null,
    @c_2("avatar")
    @a_2
    var avatar: String? = null
) {
    fun asDomainModel() =
        PulsateCardAdmin(
            jobTitle ?: "",
            name ?: "",
            avatar ?: ""
        )
}
