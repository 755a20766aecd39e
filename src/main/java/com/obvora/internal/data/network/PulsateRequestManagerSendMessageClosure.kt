/*
 * Stateless mapper from a send-message response DTO to the domain message, handing all of the work
 * to the DTO's asDomainModel.
 */
package com.obvora.internal.data.network

import com.obvora.internal.data.model.feed.messages.PulsateMessage
import com.obvora.internal.data.network.dto.response.feed.message.PulsateMessageDTO

internal object PulsateRequestManagerSendMessageClosure : Function1<PulsateMessageDTO, PulsateMessage> {
    override fun invoke(from: PulsateMessageDTO): PulsateMessage = from.asDomainModel()
}
