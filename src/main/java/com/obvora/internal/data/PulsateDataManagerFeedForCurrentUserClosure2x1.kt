/*
 * Turns one cached inbox row into a domain feed by parsing its stored JSON text with the shared
 * Gson instance and then mapping the resulting DTO.
 */
package com.obvora.internal.data

import com.obvora.internal.data.model.feed.cards.PulsateFeed
import com.obvora.internal.data.network.dto.response.feed.card.PulsateFeedDTO
import com.obvora.internal.features.feed.feed.data.room.models.PulsateInboxDBO
import com.obvora.internal.util.PulsateUtils

internal object PulsateDataManagerFeedForCurrentUserClosure2x1 :
    (PulsateInboxDBO) -> PulsateFeed {
    override fun invoke(pulsateInboxDBO: PulsateInboxDBO): PulsateFeed {
        // Gson returns null for null or empty JSON text, so the elvis falls back to a
        // default-built DTO and the mapping step always gets a non-null object.
        val result = PulsateUtils.gson.fromJson(
            pulsateInboxDBO.inboxJSON,
            PulsateFeedDTO::class.java
        ) ?: PulsateFeedDTO()
        return result.asDomainModel()
    }
}
