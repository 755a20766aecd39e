/*
 * Defines the type strings for card attributes and converts a list of attribute DTOs into domain
 * attributes. The conversion first filters down to the five recognised DTO subclasses. It then
 * maps each one through its own asDomainModel and keeps the input order.
 */
@file:JvmName("PulsateCardAttrsDTOKt")

package com.obvora.internal.data.network.dto.response.feed.card.part.attrs

import com.obvora.internal.data.model.feed.cards.parts.attrs.PulsateCardAttrs
import com.obvora.internal.data.model.feed.cards.parts.attrs.PulsateEmptyAttrs

const val ATTRS_ADMIN_HEADER = "admin_header_with_message"
const val ATTRS_TEXT = "text"
const val ATTRS_EMPTY = "attrs_empty"
const val ATTRS_IMAGE = "image"
const val ATTRS_TABLE = "table"
const val ATTRS_CALL_TO_ACTION = "call_to_action"

fun List<PulsateCardAttrsDTO>.asDomainModel(): List<PulsateCardAttrs> =
    this
        .filter {
            // Instances of the plain base class or of any other subclass are dropped here. So an
            // empty list, or one with only unrecognised entries, gives an empty result.
            when(it) {
                is PulsateCardAdminHeaderWithMessageAttrsDTO,
                is PulsateCardHeadlineAttrsDTO,
                is PulsateCardImageAttrsDTO,
                is PulsateCardTableAttrsDTO,
                is PulsateCardCallToActionAttrsDTO -> true
                else -> false
            }
        }
        .map {
            when(it) {
                is PulsateCardAdminHeaderWithMessageAttrsDTO -> it.asDomainModel()
                is PulsateCardHeadlineAttrsDTO -> it.asDomainModel()
                is PulsateCardImageAttrsDTO -> it.asDomainModel()
                is PulsateCardTableAttrsDTO -> it.asDomainModel()
                is PulsateCardCallToActionAttrsDTO -> it.asDomainModel()
                else -> PulsateEmptyAttrs(ATTRS_EMPTY)
            }
        }
