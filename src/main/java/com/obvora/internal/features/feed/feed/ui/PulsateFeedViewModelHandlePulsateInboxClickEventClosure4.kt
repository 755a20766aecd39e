/*
 * A coroutine body that writes one user action for a talk card, keyed by the talk's guid rather
 * than a campaign GUID, with "talk" as the type string.
 */
package com.obvora.internal.features.feed.feed.ui

import com.obvora.internal.data.model.feed.cards.PulsateFeedItem
import com.obvora.internal.data.model.feed.cards.PulsateFeedItemTalk
import com.obvora.internal.features.user.use_case.PulsateUserUseCases
import kotlinx.coroutines.CoroutineScope

// Records the deletion of a talk card.
internal class PulsateFeedViewModelHandlePulsateInboxClickEventClosure4(
    private val userUseCases: PulsateUserUseCases,
    private val inboxTalkResponse: PulsateFeedItem
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Casts to PulsateFeedItemTalk, so an item of another kind throws ClassCastException when
        // the coroutine runs.
        userUseCases.insertUserAction.invoke((inboxTalkResponse as PulsateFeedItemTalk).guid,
            "card_delete", "talk", false)
    }
}
