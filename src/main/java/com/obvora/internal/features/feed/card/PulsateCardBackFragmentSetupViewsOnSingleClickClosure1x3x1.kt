/*
 * Suspend block that records a "card_back_button_click_reply" action of type "campaign" for the
 * fragment's current card.
 */
package com.obvora.internal.features.feed.card

import com.obvora.internal.features.user.use_case.PulsateUserUseCases
import kotlinx.coroutines.CoroutineScope

internal class PulsateCardBackFragmentSetupViewsOnSingleClickClosure1x3x1(
    private val userUseCases: PulsateUserUseCases,
    private val fragment: PulsateCardBackFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // With no card loaded, an empty string is passed as the campaign GUID.
        userUseCases.insertUserAction.invoke(
            fragment.mInboxItemCard?.campaignGuid ?: "",
            "card_back_button_click_reply",
            "campaign",
            false
        )
    }
}
