/*
 * Gson-parsed card user fields, mapped into the non-null PulsateCardUser domain model.
 */
package com.obvora.internal.data.network.dto.response.feed.card.part

import com.obvora.internal.data.model.feed.cards.parts.PulsateCardUser
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PulsateCardUserDTO(
    @Expose
    @SerializedName("avatar")
    var avatar: String? = null,

    @Expose
    @SerializedName("fullname")
    var fullname: String? = null
) {
    /**
     * A missing avatar or fullname becomes an empty string in the domain object.
     */
    fun asDomainModel() =
        PulsateCardUser(this.avatar ?: "", this.fullname ?: "")

}
