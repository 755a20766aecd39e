/*
 * Wraps one user-action write as a suspend function of CoroutineScope, so it can serve as a
 * launched coroutine body; the feed item is captured at construction and read only when invoke
 * runs.
 */
package com.obvora.internal.features.feed.feed.ui

import com.obvora.internal.data.model.feed.cards.PulsateFeedItem
import com.obvora.internal.data.model.feed.cards.PulsateFeedItemCard
import com.obvora.internal.features.user.use_case.PulsateUserUseCases
import kotlinx.coroutines.CoroutineScope

// Records a reply click on the front of a campaign card.
internal class PulsateFeedViewModelHandlePulsateInboxClickEventClosure2(
    private val userUseCases: PulsateUserUseCases,
    private val inboxItemCard: PulsateFeedItem
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Throws ClassCastException unless the captured item is a PulsateFeedItemCard.
        userUseCases.insertUserAction.invoke((inboxItemCard as PulsateFeedItemCard).campaignGuid,
            "card_front_button_click_reply", "campaign", false)
    }
}
