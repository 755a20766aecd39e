/*
 * Carries a table card part as a nullable list of label-value rows under type "table".
 * asDomainModel converts each row DTO through the row's own asDomainModel, using the private list
 * extension, and keeps the row order.
 */
package com.obvora.internal.data.network.dto.response.feed.card.part.attrs

import com.obvora.internal.data.model.feed.cards.parts.attrs.PulsateCardTableAttrs

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PulsateCardTableAttrsDTO(
    @Expose @SerializedName("rows") var rows: List<PulsateCardTableRowAttrsDTO>? = null
) : PulsateCardAttrsDTO(
    type = "table"
) {
    data class PulsateCardTableRowAttrsDTO(
        @Expose @SerializedName("label") var label: String? = null,
        @Expose @SerializedName("value") var value: String? = null
    ) {
        /**
         * A null label or value becomes an empty string, so a row with only label "Size" maps to
         * "Size" and "".
         */
        fun asDomainModel(): PulsateCardTableAttrs.PulsateCardTableRow =
            PulsateCardTableAttrs.PulsateCardTableRow(
                label = label ?: "",
                value = value ?: ""
            )
    }

    /**
     * A missing rows field yields an empty list rather than null.
     */
    fun asDomainModel(): PulsateCardTableAttrs = PulsateCardTableAttrs(
        rows = rows?.asDomainModel() ?: ArrayList()
    )

    private fun List<PulsateCardTableRowAttrsDTO>.asDomainModel():
        List<PulsateCardTableAttrs.PulsateCardTableRow> =
            this.map { it.asDomainModel() }
}
