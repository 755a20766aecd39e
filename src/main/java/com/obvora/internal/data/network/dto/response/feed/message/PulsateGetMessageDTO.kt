/*
 * Holds a Gson-mapped reply for one conversation: its messages, subject, talk_guid and
 * user_messages_unread count. asDomainModel turns it into PulsateGetMessage and replaces each null
 * with an empty default, so the domain object never holds null.
 */
package com.obvora.internal.data.network.dto.response.feed.message

import com.obvora.internal.data.model.feed.messages.PulsateGetMessage
import com.obvora.internal.data.model.feed.messages.PulsateMessage
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PulsateGetMessageDTO(
    @Expose
    @SerializedName("messages")
    var messages: List<PulsateMessageDTO>? = null,

    @Expose
    @SerializedName("subject")
    var subject: String? = null,

    @Expose
    @SerializedName("talk_guid")
    var talkGuid: String? = null,

    @Expose
    @SerializedName("user_messages_unread")
    var userMessagesUnread: Int? = null
) {
    /**
     * If messages is absent, this gives an empty mutable list. Otherwise each element goes through
     * PulsateMessageDTO.asDomainModel in order.
     */
    fun asDomainModel() = PulsateGetMessage(
        messages = messages?.asDomainModel()?.toMutableList() ?: mutableListOf(),
        subject = subject ?: "",
        talkGuid = talkGuid ?: "",
        userMessagesUnread = userMessagesUnread ?: 0
    )

    /**
     * A private extension, so map can take the member function as a reference.
     */
    private fun List<PulsateMessageDTO>.asDomainModel(): List<PulsateMessage> =
        map(PulsateMessageDTO::asDomainModel)
}
