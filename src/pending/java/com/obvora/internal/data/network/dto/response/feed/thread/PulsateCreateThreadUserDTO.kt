package com.obvora.internal.data.network.dto.response.feed.thread

import com.obvora.internal.data.model.feed.thread.PulsateCreateThreadUser
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Holds a thread user as received; both fields may be absent from the payload, so they are
 * nullable with null defaults.
 */
data class PulsateCreateThreadUserDTO(
        @Expose
        @SerializedName("avatar")
        var avatar: String? = null,
        @Expose
        @SerializedName("fullname")
        var fullname: String? = null
) {
    /**
     * A missing avatar or fullname becomes an empty string in the domain model, never null.
     */
    fun asDomainModel(): PulsateCreateThreadUser {
        return PulsateCreateThreadUser(
                avatar = avatar.orEmpty(),
                fullname = fullname.orEmpty()
        )
    }
}
