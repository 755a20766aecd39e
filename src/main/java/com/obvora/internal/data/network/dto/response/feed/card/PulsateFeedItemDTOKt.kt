/*
 * Converts a list of inbox item DTOs into domain items, keeping only the card, talk, loading and
 * end subtypes.
 */
package com.obvora.internal.data.network.dto.response.feed.card

import com.obvora.internal.data.model.feed.cards.PulsateFeedItem
import com.obvora.internal.data.model.feed.cards.PulsateFeedItemEnd

/**
 * Items of any other subclass are removed by the filter before mapping, so they are left out of
 * the result. The remaining items keep their order, and each is converted by its own subclass's
 * asDomainModel.
 */
fun List<PulsateFeedItemDTO>.asDomainModel(): List<PulsateFeedItem> = this
        .filter { feedItemDTO ->
                feedItemDTO is PulsateFeedItemDTOCard ||
                        feedItemDTO is PulsateFeedItemDTOTalk ||
                        feedItemDTO is PulsateFeedItemDTOLoading ||
                        feedItemDTO is PulsateFeedItemDTOEnd
        }
        .map { feedItemDTO ->
                when (feedItemDTO) {
                        is PulsateFeedItemDTOCard -> feedItemDTO.asDomainModel()
                        is PulsateFeedItemDTOTalk -> feedItemDTO.asDomainModel()
                        is PulsateFeedItemDTOLoading -> feedItemDTO.asDomainModel()
                        is PulsateFeedItemDTOEnd -> feedItemDTO.asDomainModel()
                        else -> PulsateFeedItemEnd("", "", "", 0, 0, 0)
                }
        }
