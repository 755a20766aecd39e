/*
 * Builds a geofence DTO by hand from a JSON object, reading each field by key instead of through
 * Gson reflection; the deserialization context goes unused.
 */
package com.obvora.internal.common.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.obvora.internal.data.network.dto.response.location.PulsateGeofenceDTO

import java.lang.reflect.Type

class PulsateGeofenceDeserializer : JsonDeserializer<PulsateGeofenceDTO> {
    /**
     * Every key must be present, because a missing key makes get return null and the following
     * getAs call throws. For "location": [10.5, 52.1], the DTO receives 52.1 and then 10.5.
     */
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): PulsateGeofenceDTO {
        // "location" holds the coordinates as [second, first] for the DTO constructor
        return PulsateGeofenceDTO(
            json.getAsJsonObject().get("guid").getAsString(),
            json.getAsJsonObject().get("type").getAsString(),
            json.getAsJsonObject().get("name").getAsString(),
            json.getAsJsonObject().get("radius").getAsInt(),
            json.getAsJsonObject().getAsJsonArray(("location")).get(1).getAsDouble(),
            json.getAsJsonObject().getAsJsonArray(("location")).get(0).getAsDouble()
        )
    }
}
