/*
 * Base for card attribute variants; each subclass supplies its own DTO conversion.
 */
package com.obvora.internal.data.model.feed.cards.parts.attrs

import com.obvora.internal.data.network.dto.response.feed.card.part.attrs.PulsateCardAttrsDTO

abstract class PulsateCardAttrs {
    abstract fun asDTOModel(): PulsateCardAttrsDTO
}
