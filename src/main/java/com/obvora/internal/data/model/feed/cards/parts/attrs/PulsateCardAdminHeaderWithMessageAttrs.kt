/*
 * Describes an attribute block that shows an admin header above a message, with placeholder text.
 * As a PulsateCardAttrs subclass, it is converted through the shared asDTOModel call, which copies
 * the message and placeholder and converts the nested admin into its own DTO type.
 */
package com.obvora.internal.data.model.feed.cards.parts.attrs

import com.obvora.internal.data.network.dto.response.feed.card.part.attrs.PulsateCardAdminHeaderWithMessageAttrsDTO
import com.obvora.internal.data.network.dto.response.feed.card.part.attrs.PulsateCardAdminHeaderWithMessageAttrsDTO.PulsateCardAdminHeaderWithMessageAdminAttrsDTO

data class PulsateCardAdminHeaderWithMessageAttrs(val admin: PulsateCardAdminHeaderWithMessageAdmin, val message: String, val placeholder: String): PulsateCardAttrs() {
    override fun asDTOModel(): PulsateCardAdminHeaderWithMessageAttrsDTO =
        PulsateCardAdminHeaderWithMessageAttrsDTO(
            admin = admin.asDTOModel(),
            message = message,
            placeholder = placeholder
        )

    /**
     * This admin type is separate from PulsateCardAdmin and names its image field avatarUrl, so it
     * maps only to the nested admin DTO inside this attribute's DTO.
     */
    data class PulsateCardAdminHeaderWithMessageAdmin(val jobTitle: String, val name: String, val avatarUrl: String) {
        fun asDTOModel(): PulsateCardAdminHeaderWithMessageAdminAttrsDTO =
            PulsateCardAdminHeaderWithMessageAdminAttrsDTO(
                jobTitle = jobTitle,
                name = name,
                avatarUrl = avatarUrl
            )
    }
}
