/*
 * Converts an unread-messages feed DTO into the domain feed through asDomainModel, for use
 * wherever a one-argument mapper fits.
 */
package com.obvora.internal.data.network

import com.obvora.internal.data.model.feed.cards.PulsateFeed
import com.obvora.internal.data.network.dto.response.feed.card.PulsateFeedDTO

internal object PulsateRequestManagerGetUnreadMessagesClosure : Function1<PulsateFeedDTO, PulsateFeed> {
    override fun invoke(from: PulsateFeedDTO): PulsateFeed = from.asDomainModel()
}
