/*
 * Holds the JSON fields of a call-to-action card part, each read from its @SerializedName key and
 * null when absent, and passes the fixed type "call_to_action" to PulsateCardAttrsDTO.
 * asDomainModel builds a PulsateCardCallToActionAttrs by turning every null string into an empty
 * string and a null event list into an empty list. Each nested in-app event DTO converts itself,
 * and the private list extension applies that conversion to every element.
 */
package com.obvora.internal.data.network.dto.response.feed.card.part.attrs

import com.obvora.internal.data.model.feed.cards.parts.attrs.PulsateCardCallToActionAttrs

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PulsateCardCallToActionAttrsDTO(
    @Expose @SerializedName("label") var label: String? = null,
    @Expose @SerializedName("destination_type") var destinationType: String? = null,
    @Expose @SerializedName("destination_app") var destinationApp: String? = null,
    @Expose @SerializedName("destination_url") var destinationUrl: String? = null,
    @Expose @SerializedName("destination") var destination: String? = null,
    @Expose @SerializedName("in_app_events") var inAppEvents: List<PulsateCardCallToActionInAppEventAttrsDTO>? = null
) : PulsateCardAttrsDTO(
    type = "call_to_action"
) {
    data class PulsateCardCallToActionInAppEventAttrsDTO(
        @Expose @SerializedName("value") var value: String? = null
    ) {
        /**
         * A missing value becomes an empty string, so each event in the domain list has a non-null
         * value.
         */
        fun asDomainModel(): PulsateCardCallToActionAttrs.PulsateCardCallToActionInAppEvent =
            PulsateCardCallToActionAttrs.PulsateCardCallToActionInAppEvent(
                value = value ?: ""
            )
    }

    fun asDomainModel(): PulsateCardCallToActionAttrs = PulsateCardCallToActionAttrs(
        label = label ?: "",
        destinationType = destinationType ?: "",
        destinationApp = destinationApp ?: "",
        destinationUrl = destinationUrl ?: "",
        destination = destination ?: "",
        inAppEvents = inAppEvents?.asDomainModel() ?: ArrayList()
    )

    /**
     * Keeps the order and count of the DTO list, so an empty input gives an empty list.
     */
    private fun List<PulsateCardCallToActionInAppEventAttrsDTO>.asDomainModel():
        List<PulsateCardCallToActionAttrs.PulsateCardCallToActionInAppEvent> =
            this.map { it.asDomainModel() }
}
