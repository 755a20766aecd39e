/*
 * Converts an APXWarning to and from a JSON object with the two string keys "code" and "message",
 * both required and non-null. Reading walks the object key by key, matches each name against a
 * fixed option table and skips any other key. The object is closed before the instance is built.
 * Writing emits both keys in a fixed order.
 */
package com.banking.bankinglibrary.model.datacontainer.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class APXWarningJsonAdapter(moshi: Moshi) : JsonAdapter<APXWarning>() {
    /**
     * The index order here matches the when branches in fromJson: 0 is "code" and 1 is "message".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "message")

    override fun toString(): String = "GeneratedJsonAdapter(APXWarning)"

    private val stringAdapter: JsonAdapter<String?> = moshi
            .adapter(String::class.java, emptySet(), "code")

    @ExperimentalStdlibApi
    override fun fromJson(reader: JsonReader): APXWarning {
        var code: String? = null
        var message: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a name not in options; if a key repeats, the later value
            // overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> code = stringAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("code", "code", reader)
                1 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
                        "message", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // A key that never appeared throws here, after endObject, instead of falling back to a
        // default.
        return APXWarning(
                code = code ?: throw Util.missingProperty("code", "code", reader),
                message = message ?: throw Util.missingProperty("message", "message", reader)
        )
    }

    @ExperimentalStdlibApi
    override fun toJson(writer: JsonWriter, value_: APXWarning?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }
}
