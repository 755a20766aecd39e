/*
 * Holds an admin's display details for a feed message and turns them into the network transfer
 * object.
 */
package com.obvora.internal.data.model.feed.messages

import com.obvora.internal.data.network.dto.response.feed.message.PulsateMessageAdminDTO

data class PulsateMessageAdmin (
    val jobTitle: String,
    val name: String,
    val username: String,
    val avatar: String
){
    /**
     * Copies each field across by name, with nothing changed or checked.
     */
    fun asDTOModel() = PulsateMessageAdminDTO(jobTitle = jobTitle, name = name, username = username, avatar = avatar)
}
