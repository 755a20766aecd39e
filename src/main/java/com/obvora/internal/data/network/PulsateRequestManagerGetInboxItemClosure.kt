/*
 * Stateless function object that maps an inbox-item response DTO to its feed-card domain model by
 * calling asDomainModel.
 */
package com.obvora.internal.data.network

import com.obvora.internal.data.model.feed.cards.PulsateFeedItem
import com.obvora.internal.data.network.dto.response.feed.card.PulsateFeedItemDTO

internal object PulsateRequestManagerGetInboxItemClosure : Function1<PulsateFeedItemDTO, PulsateFeedItem> {
    override fun invoke(from: PulsateFeedItemDTO): PulsateFeedItem = from.asDomainModel()
}
