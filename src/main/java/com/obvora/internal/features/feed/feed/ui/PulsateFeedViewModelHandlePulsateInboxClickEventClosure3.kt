/*
 * Acts as a coroutine body that logs one user action keyed by a campaign card's campaignGuid; the
 * captured item is cast and read only when invoke runs, not at construction.
 */
package com.obvora.internal.features.feed.feed.ui

import com.obvora.internal.data.model.feed.cards.PulsateFeedItem
import com.obvora.internal.data.model.feed.cards.PulsateFeedItemCard
import com.obvora.internal.features.user.use_case.PulsateUserUseCases
import kotlinx.coroutines.CoroutineScope

// Records a single-button click on the front of a campaign card.
internal class PulsateFeedViewModelHandlePulsateInboxClickEventClosure3(
    private val userUseCases: PulsateUserUseCases,
    private val inboxItemCard: PulsateFeedItem
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The item must be a PulsateFeedItemCard; any other PulsateFeedItem makes this cast throw.
        userUseCases.insertUserAction.invoke((inboxItemCard as PulsateFeedItemCard).campaignGuid,
            "card_front_button_click_one", "campaign", false)
    }
}
