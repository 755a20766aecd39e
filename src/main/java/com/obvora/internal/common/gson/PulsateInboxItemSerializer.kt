/*
 * Writes a feed item by passing the concrete class that matches its type string to Gson, with the
 * same rule as the inbox item deserializer: "card" maps to the card class and any other value to
 * the talk class.
 */
package com.obvora.internal.common.gson

import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.obvora.internal.data.network.dto.response.feed.card.PulsateFeedItemDTO
import com.obvora.internal.data.network.dto.response.feed.card.PulsateFeedItemDTOCard
import com.obvora.internal.data.network.dto.response.feed.card.PulsateFeedItemDTOTalk

import java.lang.reflect.Type

class PulsateInboxItemSerializer : JsonSerializer<PulsateFeedItemDTO> {
    override fun serialize(
        src: PulsateFeedItemDTO,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        // Dispatch reads the type property, not the runtime class of src.
        return when (src.type) {
            "card" -> context.serialize(src, PulsateFeedItemDTOCard::class.java)
            else -> context.serialize(src, PulsateFeedItemDTOTalk::class.java)
        }
    }
}
