/*
 * Describes a call-to-action attribute block: a button label, destination fields, and a list of
 * in-app events. Conversion copies the label and the four destination strings unchanged. The event
 * list is mapped through a private helper, which turns each event into its nested DTO. As a
 * PulsateCardAttrs subclass, it is reached through the shared asDTOModel call when a card face
 * converts its attributes.
 */
package com.obvora.internal.data.model.feed.cards.parts.attrs

import com.obvora.internal.data.network.dto.response.feed.card.part.attrs.PulsateCardCallToActionAttrsDTO
import com.obvora.internal.data.network.dto.response.feed.card.part.attrs.PulsateCardCallToActionAttrsDTO.PulsateCardCallToActionInAppEventAttrsDTO

data class PulsateCardCallToActionAttrs(val label: String, val destinationType: String, val destinationApp: String, val destinationUrl: String, val destination: String, val inAppEvents: List<PulsateCardCallToActionInAppEvent>): PulsateCardAttrs() {
    override fun asDTOModel(): PulsateCardCallToActionAttrsDTO =
        PulsateCardCallToActionAttrsDTO(
            label = label,
            destinationType = destinationType,
            destinationApp = destinationApp,
            destinationUrl = destinationUrl,
            destination = destination,
            inAppEvents = asDomainModel(inAppEvents)
        )

    /**
     * Builds a new list with one DTO per event, in the original order; an empty event list gives
     * an empty list.
     */
    private fun asDomainModel(inAppEvents: List<PulsateCardCallToActionInAppEvent>): List<PulsateCardCallToActionInAppEventAttrsDTO> =
        mutableListOf<PulsateCardCallToActionInAppEventAttrsDTO>().apply {
            inAppEvents.forEach( { inAppEvent -> this.add(inAppEvent.asDTOModel())})
        }

    /**
     * Each in-app event carries a single string value, copied unchanged into its DTO.
     */
    data class PulsateCardCallToActionInAppEvent(val value: String) {
        fun asDTOModel(): PulsateCardCallToActionInAppEventAttrsDTO = PulsateCardCallToActionInAppEventAttrsDTO(value = value)
    }
}
