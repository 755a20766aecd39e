package com.obvora.internal.data.model.feed.cards.parts

import com.obvora.internal.data.network.dto.response.feed.card.part.PulsateCardAdminDTO

data class PulsateCardAdmin(val jobTitle: String, val name: String, val avatar: String) {
    /**
     * Maps name to the DTO's fullname field; the other two fields keep their names unchanged.
     */
    fun asDTOModel(): PulsateCardAdminDTO =
        PulsateCardAdminDTO(
            jobTitle = jobTitle,
            fullname = name,
            avatar = avatar
        )
}
