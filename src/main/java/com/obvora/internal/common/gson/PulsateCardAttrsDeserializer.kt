/*
 * Picks the concrete card attrs DTO for a JSON object by checking which keys it contains, then has
 * Gson bind the whole object to that class through the deserialization context. The checks run in
 * a fixed order and the first key found decides, so an object with several of these keys gets the
 * earliest matching type, and one with none of them becomes empty attrs.
 */
package com.obvora.internal.common.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.obvora.internal.data.network.dto.response.feed.card.part.attrs.PulsateCardAdminHeaderWithMessageAttrsDTO
import com.obvora.internal.data.network.dto.response.feed.card.part.attrs.PulsateCardAttrsDTO
import com.obvora.internal.data.network.dto.response.feed.card.part.attrs.PulsateCardCallToActionAttrsDTO
import com.obvora.internal.data.network.dto.response.feed.card.part.attrs.PulsateCardHeadlineAttrsDTO
import com.obvora.internal.data.network.dto.response.feed.card.part.attrs.PulsateCardImageAttrsDTO
import com.obvora.internal.data.network.dto.response.feed.card.part.attrs.PulsateCardTableAttrsDTO
import com.obvora.internal.data.network.dto.response.feed.card.part.attrs.PulsateEmptyAttrsDTO

import java.lang.reflect.Type

class PulsateCardAttrsDeserializer : JsonDeserializer<PulsateCardAttrsDTO> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): PulsateCardAttrsDTO {
        // Throws if the element is not a JSON object, such as an array or a primitive.
        val jsonObject = json.getAsJsonObject()

        // The concrete attrs type is chosen by the distinguishing field present in the object
        return when  {
            // Checked first, so an object carrying both "admin" and "text" binds as the admin
            // header, not as a headline.
            jsonObject.has("admin") -> context.deserialize(
                jsonObject,
                PulsateCardAdminHeaderWithMessageAttrsDTO::class.java
            )
            jsonObject.has("text") -> context.deserialize(
                jsonObject,
                PulsateCardHeadlineAttrsDTO::class.java
            )
            jsonObject.has("image_url") -> context.deserialize(
                jsonObject,
                PulsateCardImageAttrsDTO::class.java
            )
            jsonObject.has("rows") -> context.deserialize(
                jsonObject,
                PulsateCardTableAttrsDTO::class.java
            )
            // A call-to-action object that also carries "rows" or "image_url" is caught by an
            // earlier branch and never reaches this one.
            jsonObject.has("destination") -> context.deserialize(
                jsonObject,
                PulsateCardCallToActionAttrsDTO::class.java
            )
            else -> context.deserialize(jsonObject, PulsateEmptyAttrsDTO::class.java)
        }
    }
}
