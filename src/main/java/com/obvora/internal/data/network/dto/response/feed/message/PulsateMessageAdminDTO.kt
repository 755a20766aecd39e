/*
 * Holds the Gson-mapped details of an admin sender: job title, name, username and avatar.
 * asDomainModel turns them into PulsateMessageAdmin and uses an empty string for any field the
 * response left out.
 */
package com.obvora.internal.data.network.dto.response.feed.message

import com.obvora.internal.data.model.feed.messages.PulsateMessageAdmin
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PulsateMessageAdminDTO(
    @Expose
    @SerializedName("job_title")
    private var jobTitle: String? = null,

    @Expose
    @SerializedName("name")
    private var name: String? = null,

    @Expose
    @SerializedName("username")
    private var username: String? = null,

    @Expose
    @SerializedName("avatar")
    private var avatar: String? = null
) {
    /**
     * The fields are private, so other classes get these values through this conversion.
     */
    fun asDomainModel() = PulsateMessageAdmin(
        jobTitle = jobTitle ?: "",
        name = name ?: "",
        username = username ?: "",
        avatar = avatar ?: ""
    )
}
