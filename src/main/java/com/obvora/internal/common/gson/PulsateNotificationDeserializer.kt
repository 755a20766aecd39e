/*
 * Turns a notification payload into one of four notification classes, chosen by which of the keys
 * "dt", "tg" and "cg" are present, then lets Gson bind the whole object to that class. Only
 * presence counts, not the values. The checks run in priority order and the first match wins. A
 * payload with none of these keys yields null, so callers must handle a null result.
 */
package com.obvora.internal.common.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.obvora.internal.features.fcm.notification.PulsateCardNotification
import com.obvora.internal.features.fcm.notification.PulsateCardTalkNotification
import com.obvora.internal.features.fcm.notification.PulsateNotification
import com.obvora.internal.features.fcm.notification.PulsateSimpleNotification
import com.obvora.internal.features.fcm.notification.PulsateTalkNotification

import java.lang.reflect.Type

class PulsateNotificationDeserializer : JsonDeserializer<PulsateNotification> {
    // Fields which defines type of Notification
    private val NOTIFICATION_DESTINATION_TYPE = "dt"
    private val NOTIFICATION_TALK_GUID = "tg"
    private val NOTIFICATION_CAMPAIGN_GUID = "cg"

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): PulsateNotification? {
        val jsonObject = json.getAsJsonObject()
        //get potential defining fields from jsonObject
        val dt = jsonObject.get(NOTIFICATION_DESTINATION_TYPE)
        val tg = jsonObject.get(NOTIFICATION_TALK_GUID)
        val cg = jsonObject.get(NOTIFICATION_CAMPAIGN_GUID)
        // A key present with a JSON null value still counts, since Gson stores it as JsonNull
        // rather than returning null.
        return when {
            // Check what fields exist in json-object and define correct object in runtime
            dt != null -> context.deserialize(
                jsonObject,
                PulsateSimpleNotification::class.java
            ) as PulsateNotification

            // Must come before the single-key branches. {"tg": x, "cg": y} gives a card talk
            // notification, while {"dt": z, "tg": x} still gives a simple one.
            tg != null && cg != null -> context.deserialize(
                jsonObject,
                PulsateCardTalkNotification::class.java
            ) as PulsateNotification

            tg != null -> context.deserialize(
                jsonObject,
                PulsateTalkNotification::class.java
            ) as PulsateNotification

            cg != null -> context.deserialize(
                jsonObject,
                PulsateCardNotification::class.java
            ) as PulsateNotification

            // None of the defining keys: no notification to show.
            else -> null
        }
    }
}
