/*
 * Parses the admin header card attributes from JSON with Gson and converts them to the domain
 * model. The outer DTO holds a nested admin DTO, and its asDomainModel calls the nested one's.
 * Every absent field, including a missing admin, is filled with an empty string.
 */
package com.obvora.internal.data.network.dto.response.feed.card.part.attrs

import com.obvora.internal.data.model.feed.cards.parts.attrs.PulsateCardAdminHeaderWithMessageAttrs
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Tags every instance with the ATTRS_ADMIN_HEADER type through the base constructor.
 */
data class PulsateCardAdminHeaderWithMessageAttrsDTO(
    @Expose
    @SerializedName("admin")
    var admin: PulsateCardAdminHeaderWithMessageAdminAttrsDTO? = null,

    @Expose
    @SerializedName("message")
    var message: String? = null,

    @Expose
    @SerializedName("placeholder")
    var placeholder: String? = null,

    ) : PulsateCardAttrsDTO(ATTRS_ADMIN_HEADER) {

    /**
     * A null admin gives an admin with three empty fields, the same result as an admin DTO whose
     * fields are all null.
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
        @Expose
        @SerializedName("job_title")
        var jobTitle: String? = null,

        @Expose
        @SerializedName("name")
        var name: String? = null,

        @Expose
        @SerializedName("avatar_url")
        var avatarUrl: String? = null
    ) {

        fun asDomainModel() = PulsateCardAdminHeaderWithMessageAttrs.PulsateCardAdminHeaderWithMessageAdmin(
            jobTitle = this.jobTitle ?: "",
            name = this.name ?: "",
            avatarUrl = this.avatarUrl ?: ""
        )

    }
}
