/*
 * Chooses between the card and talk feed item DTOs from the object's "type" value, then lets Gson
 * bind the object to the chosen class.
 */
package com.obvora.internal.common.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.obvora.internal.data.network.dto.response.feed.card.PulsateFeedItemDTO
import com.obvora.internal.data.network.dto.response.feed.card.PulsateFeedItemDTOCard
import com.obvora.internal.data.network.dto.response.feed.card.PulsateFeedItemDTOTalk

import java.lang.reflect.Type

class PulsateInboxItemDeserializer : JsonDeserializer<PulsateFeedItemDTO> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): PulsateFeedItemDTO {
        val jsonObject = json.getAsJsonObject()
        // Only the exact value "card" gives a card; every other value gives a talk item, and a
        // missing "type" key throws because get returns null.
        return when (jsonObject.get("type").getAsString()) {
            "card" -> context.deserialize(
                jsonObject,
                PulsateFeedItemDTOCard::class.java
            ) as PulsateFeedItemDTO
            else -> context.deserialize(
                jsonObject,
                PulsateFeedItemDTOTalk::class.java
            ) as PulsateFeedItemDTO
        }
    }
}
