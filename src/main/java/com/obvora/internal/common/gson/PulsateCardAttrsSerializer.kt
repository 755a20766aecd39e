/*
 * Writes a card attrs DTO by reading its type string and handing the object to Gson with the
 * matching concrete class as the declared type, which decides which adapter writes the fields. The
 * choice rests on the type value, not on the object's runtime class or on the keys the attrs
 * deserializer inspects, so writing and reading agree only when an object's type and its present
 * keys point to the same class.
 */
package com.obvora.internal.common.gson

import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.obvora.internal.data.network.dto.response.feed.card.part.attrs.PulsateCardAdminHeaderWithMessageAttrsDTO
import com.obvora.internal.data.network.dto.response.feed.card.part.attrs.PulsateCardAttrsDTO
import com.obvora.internal.data.network.dto.response.feed.card.part.attrs.PulsateCardCallToActionAttrsDTO
import com.obvora.internal.data.network.dto.response.feed.card.part.attrs.PulsateCardHeadlineAttrsDTO
import com.obvora.internal.data.network.dto.response.feed.card.part.attrs.PulsateCardImageAttrsDTO
import com.obvora.internal.data.network.dto.response.feed.card.part.attrs.PulsateCardTableAttrsDTO
import com.obvora.internal.data.network.dto.response.feed.card.part.attrs.PulsateEmptyAttrsDTO

import java.lang.reflect.Type

class PulsateCardAttrsSerializer : JsonSerializer<PulsateCardAttrsDTO> {
    override fun serialize(
        src: PulsateCardAttrsDTO,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        // Matching is exact and case-sensitive, so a value such as "Table" falls through to the
        // empty attrs class.
        return when (src.type) {
            "call_to_action" -> context.serialize(src, PulsateCardCallToActionAttrsDTO::class.java)
            "text" -> context.serialize(src, PulsateCardHeadlineAttrsDTO::class.java)
            "image" -> context.serialize(src, PulsateCardImageAttrsDTO::class.java)
            "table" -> context.serialize(src, PulsateCardTableAttrsDTO::class.java)
            "admin_header_with_message" -> context.serialize(
                src,
                PulsateCardAdminHeaderWithMessageAttrsDTO::class.java
            )
            else -> context.serialize(src, PulsateEmptyAttrsDTO::class.java)
        }
    }
}
