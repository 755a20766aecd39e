package com.obvora.internal.data.network.dto.response.feed.card.part.attrs

import com.obvora.internal.data.model.feed.cards.parts.attrs.PulsateCardAdminHeaderWithMessageAttrs
import zh.Serialized
import zh.SerializedName

data class PulsateCardAdminHeaderWithMessageAttrsDTO(
    @Serialized
    @SerializedName("admin")
    var admin: PulsateCardAdminHeaderWithMessageAdminAttrsDTO? = null,

    @Serialized
    @SerializedName("message")
    var message: String? = null,

    @Serialized
    @SerializedName("placeholder")
    var placeholder: String? = null,

    ) : PulsateCardAttrsDTO(ATTRS_ADMIN_HEADER) {

    /**
     * A missing admin becomes an admin with all-empty fields rather than null, so the domain model
     * never carries null strings.
     */
    fun asDomainModel() = PulsateCardAdminHeaderWithMessageAttrs(
        admin = this.admin?.asDomainModel() ?: PulsateCardAdminHeaderWithMessageAttrs.PulsateCardAdminHeaderWithMessageAdmin(
            jobTitle = "",
            name = "",
            avatarUrl = ""
        ),
        message = this.message ?: "",
        placeholder = this.placeholder ?: ""
    )
    data class PulsateCardAdminHeaderWithMessageAdminAttrsDTO(
        @Serialized
        @SerializedName("job_title")
        var jobTitle: String? = null,

        @Serialized
        @SerializedName("name")
        var name: String? = null,

        @Serialized
        @SerializedName("avatar_url")
        var avatarUrl: String? = null
    ) {

        // Each absent field maps to an empty string; for example, a payload with only a name
        // yields empty jobTitle and avatarUrl.
        fun asDomainModel() = PulsateCardAdminHeaderWithMessageAttrs.PulsateCardAdminHeaderWithMessageAdmin(
            jobTitle = this.jobTitle ?: "",
            name = this.name ?: "",
            avatarUrl = this.avatarUrl ?: ""
        )

    }
}
