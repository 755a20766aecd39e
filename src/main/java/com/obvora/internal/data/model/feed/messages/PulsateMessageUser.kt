/*
 * Holds a message user's avatar and full name, and converts both into the matching network object.
 */
package com.obvora.internal.data.model.feed.messages

import com.obvora.internal.data.network.dto.response.feed.message.PulsateMessageUserDTO

data class PulsateMessageUser (
    val avatar: String,
    val fullname: String
){
    fun asDTOModel() = PulsateMessageUserDTO(avatar = avatar, fullname = fullname)
}
