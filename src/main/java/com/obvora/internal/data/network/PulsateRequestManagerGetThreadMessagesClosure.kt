/*
 * Converts a thread-message response DTO into its domain message by delegating to asDomainModel,
 * and holds no state of its own.
 */
package com.obvora.internal.data.network

import com.obvora.internal.data.model.feed.messages.PulsateGetMessage
import com.obvora.internal.data.network.dto.response.feed.message.PulsateGetMessageDTO

internal object PulsateRequestManagerGetThreadMessagesClosure : Function1<PulsateGetMessageDTO, PulsateGetMessage> {
    override fun invoke(from: PulsateGetMessageDTO): PulsateGetMessage = from.asDomainModel()
}
