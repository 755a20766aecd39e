/*
 * Holds a Gson-mapped user sender with avatar and full name. asDomainModel turns it into
 * PulsateMessageUser and uses an empty string for each absent field.
 */
package com.obvora.internal.data.network.dto.response.feed.message

import com.obvora.internal.data.model.feed.messages.PulsateMessageUser
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PulsateMessageUserDTO(
    @Expose
    @SerializedName("avatar")
    var avatar: String? = null,

    @Expose
    @SerializedName("fullname")
    var fullname: String? = null
) {
    fun asDomainModel() = PulsateMessageUser(
        avatar = avatar ?: "",
        fullname = fullname ?: ""
    )
}
