/*
 * Maps a create-thread response DTO to its domain result by calling asDomainModel, and as an
 * object it has one stateless instance.
 */
package com.obvora.internal.data.network

import com.obvora.internal.data.model.feed.thread.PulsateCreateThread
import com.obvora.internal.data.network.dto.response.feed.thread.PulsateCreateThreadDTO

internal object PulsateRequestManagerSendNewThreadClosure : Function1<PulsateCreateThreadDTO, PulsateCreateThread> {
    override fun invoke(from: PulsateCreateThreadDTO): PulsateCreateThread = from.asDomainModel()
}
