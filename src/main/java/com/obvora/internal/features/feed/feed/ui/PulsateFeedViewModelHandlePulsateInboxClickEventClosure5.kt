/*
 * A suspend function of CoroutineScope, usable as a coroutine body, that records one front reply
 * click for a talk card, keyed by the talk's guid.
 */
package com.obvora.internal.features.feed.feed.ui

import com.obvora.internal.data.model.feed.cards.PulsateFeedItem
import com.obvora.internal.data.model.feed.cards.PulsateFeedItemTalk
import com.obvora.internal.features.user.use_case.PulsateUserUseCases
import kotlinx.coroutines.CoroutineScope

// Records a reply click on the front of a talk card.
internal class PulsateFeedViewModelHandlePulsateInboxClickEventClosure5(
    private val userUseCases: PulsateUserUseCases,
    private val inboxTalkResponse: PulsateFeedItem
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The cast fails with ClassCastException unless the captured item is a
        // PulsateFeedItemTalk.
        userUseCases.insertUserAction.invoke((inboxTalkResponse as PulsateFeedItemTalk).guid,
            "card_front_button_click_reply", "talk", false)
    }
}
