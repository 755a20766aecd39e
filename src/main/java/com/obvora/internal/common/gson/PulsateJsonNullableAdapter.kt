/*
 * Serializes a device body with a hand-written key order and snake_case names, so no reflection or
 * field naming policy shapes the output. Name and value calls for the seven basic keys run for
 * every body, while each of the four permission keys is written only when its value is non-null.
 */
package com.obvora.internal.common.gson

import com.google.gson.TypeAdapter
import com.obvora.internal.data.network.dto.request.updateuser.PulsateDeviceBody

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

import java.io.IOException

/**
 * Adapter for writing only PulsateDeviceBody to json.
 * The basic fields are always written, also when null; permissions only when set.
 */
internal class PulsateJsonNullableAdapter : TypeAdapter<PulsateDeviceBody>() {
    @Throws(IOException::class)
    override fun write(writer: JsonWriter, body: PulsateDeviceBody?) {
        writer.beginObject()

        writer.name("type")
        // A null body throws here, since the adapter gives the device body no null form.
        writer.value(body!!.type)

        writer.name("language")
        writer.value(body.language)

        writer.name("token")
        writer.value(body.token)

        writer.name("os_version")
        writer.value(body.osVersion)

        writer.name("sdk_version")
        writer.value(body.sdkVersion)

        writer.name("app_version")
        writer.value(body.appVersion)

        writer.name("timezone")
        writer.value(body.timezone)

        if (body.pushPermission != null) {
            writer.name("push_permission")
            writer.value(body.pushPermission)
        }

        if (body.locationPermission != null) {
            writer.name("location_permission")
            writer.value(body.locationPermission)
        }

        if (body.backgroundLocationPermission != null) {
            writer.name("background_location_permission")
            writer.value(body.backgroundLocationPermission)
        }

        if (body.inAppPermission != null) {
            writer.name("in_app_permission")
            writer.value(body.inAppPermission)
        }

        writer.endObject()
    }

    override fun read(`in`: JsonReader): PulsateDeviceBody? {
        // Reading yields null for any input.
        return null
    }
}
