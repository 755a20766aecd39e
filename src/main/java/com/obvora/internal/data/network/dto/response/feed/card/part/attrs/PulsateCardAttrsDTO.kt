/*
 * Base type for card attribute DTOs, holding the type string that names each kind.
 */
package com.obvora.internal.data.network.dto.response.feed.card.part.attrs

open class PulsateCardAttrsDTO(open val type: String)
