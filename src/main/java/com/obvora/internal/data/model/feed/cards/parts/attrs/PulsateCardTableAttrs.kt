/*
 * Holds a table card part as an ordered list of label and value rows and turns it into the table
 * DTO. Each row converts itself, and the private overload collects the results.
 */
package com.obvora.internal.data.model.feed.cards.parts.attrs

import com.obvora.internal.data.network.dto.response.feed.card.part.attrs.PulsateCardTableAttrsDTO

data class PulsateCardTableAttrs(
    val rows: List<PulsateCardTableRow>
) : PulsateCardAttrs() {

    override fun asDTOModel(): PulsateCardTableAttrsDTO {
        return PulsateCardTableAttrsDTO(
            rows = asDTOModel(rows)
        )
    }

    /**
     * The list parameter is what sets this overload apart from the no-argument override. `map`
     * keeps the row order, and an empty rows list yields an empty DTO row list.
     */
    private fun asDTOModel(rows: List<PulsateCardTableRow>): List<PulsateCardTableAttrsDTO.PulsateCardTableRowAttrsDTO> {
        return rows.map { pulsateCardTableRow ->
            pulsateCardTableRow.asDTOModel()
        }
    }

    data class PulsateCardTableRow(
        val label: String,
        val value: String
    ) {
        fun asDTOModel(): PulsateCardTableAttrsDTO.PulsateCardTableRowAttrsDTO {
            return PulsateCardTableAttrsDTO.PulsateCardTableRowAttrsDTO(
                label = label,
                value = value
            )
        }
    }
}
