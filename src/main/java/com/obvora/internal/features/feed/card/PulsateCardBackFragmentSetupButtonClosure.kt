/*
 * Click listener for a call-to-action button on the back of a card. On a single click it collects
 * the action's in-app event values, records the click for the card's campaign in a background
 * coroutine, and passes the destination and events to the shared call-to-action handler.
 */
package com.obvora.internal.features.feed.card

import android.view.View
import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.data.model.feed.cards.parts.attrs.PulsateCardCallToActionAttrs
import com.obvora.internal.view.PulsateOnSingleClickListener
import kotlinx.coroutines.launch

class PulsateCardBackFragmentSetupButtonClosure(
    private val callToAction: PulsateCardCallToActionAttrs,
    private val fragment: PulsateCardBackFragment,
    private val event: String,
) : PulsateOnSingleClickListener() {
    override fun onSingleClick(v: View, source: String) {
        val inAppEvents = mutableListOf<String>()
        // if there are instances to notify in-apps
        if (callToAction.inAppEvents.isNotEmpty()) {
            // get all the in-apps to notify
            for (inAppNotifier in callToAction.inAppEvents) {
                inAppEvents.add(inAppNotifier.value)
            }
        }
        
        // record the click as a user action for this campaign
        val userUseCases = PulsateProvider.getDI().userUseCases()
        // The insert is launched rather than awaited, so handleCallToAction below runs right away
        // and can finish before the action is stored; fragment.mHandler is added to the launch
        // context.
        fragment.mScope.launch(fragment.mHandler) {
            // With no card loaded, the campaign GUID falls back to an empty string.
            userUseCases.insertUserAction.invoke(
                fragment.mInboxItemCard?.campaignGuid ?: "",
                event,
                "campaign",
                false
            )
        }
        
        // handle the callToAction event based on callToAction properties
        PulsateProvider.getDI().utils().handleCallToAction(
            PulsateConstants.CTAOrigin.BACK_OF_CARD,
            "",
            "0",
            callToAction.destination,
            callToAction.destinationType,
            inAppEvents
        )
    }
}
