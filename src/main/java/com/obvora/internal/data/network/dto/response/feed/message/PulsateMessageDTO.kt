/*
 * Holds one Gson-mapped message. It extends PulsateFeedItemDTO, and asDomainModel merges the
 * inherited guid, inbox item guid, type, timestamps and unread count with this message's own
 * content, sender, app and company names, and admin and user details.
 */
package com.obvora.internal.data.network.dto.response.feed.message

import com.obvora.internal.data.model.feed.messages.PulsateMessage
import com.obvora.internal.data.model.feed.messages.PulsateMessageAdmin
import com.obvora.internal.data.model.feed.messages.PulsateMessageUser
import com.obvora.internal.data.network.dto.response.feed.card.PulsateFeedItemDTO
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PulsateMessageDTO(
    @Expose
    @SerializedName("content")
    var content: String? = null,

    @Expose
    @SerializedName("created_at")
    var createdAt: Long? = null,

    @Expose
    @SerializedName("sender")
    var sender: String? = null,

    @Expose
    @SerializedName("id")
    var id: String? = null,

    @Expose
    @SerializedName("company_name")
    var companyName: String? = null,

    @Expose
    @SerializedName("app_name")
    var appName: String? = null,

    @Expose
    @SerializedName("admin")
    var admin: PulsateMessageAdminDTO? = null,

    @Expose
    @SerializedName("user")
    var user: PulsateMessageUserDTO? = null
) : PulsateFeedItemDTO() {
    /**
     * Inherited fields get the same null defaults as local ones: strings become "", times become
     * 0L and the unread count becomes 0. A missing admin or user becomes a placeholder whose
     * fields are all empty strings. So the domain message always has both objects, even though a
     * single message probably names only one sender.
     */
    override fun asDomainModel() = PulsateMessage(
        guid = guid ?: "",
        inboxItemGuid = inboxItemGuid ?: "",
        type = type ?: "",
        lastInteractionAt = lastInteractionAt ?: 0L,
        expiryAt = expiryAt ?: 0L,
        userMessagesUnread = userMessagesUnread ?: 0,
        content = content ?: "",
        createdAt = createdAt ?: 0L,
        sender = sender ?: "",
        id = id ?: "",
        companyName = companyName ?: "",
        appName = appName ?: "",
        admin = admin?.asDomainModel() ?: PulsateMessageAdmin("", "", "", ""),
        user = user?.asDomainModel() ?: PulsateMessageUser("", "")
    )
}
