/*
 * Reads and writes an APXWarnings object whose only key is "warning", which holds a JSON array.
 * The array itself is handed to an adapter that Moshi builds for Array<APXWarning>. The element
 * adapter Moshi resolves for APXWarning handles each entry. Unknown keys are skipped, as in the
 * single-warning adapter.
 */
package com.banking.bankinglibrary.model.datacontainer.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class APXWarningsJsonAdapter(moshi: Moshi) : JsonAdapter<APXWarnings>() {
    private val options: JsonReader.Options = JsonReader.Options.of("warning")

    override fun toString(): String = "GeneratedJsonAdapter(APXWarnings)"

    /**
     * Requested once at construction and reused for every read and write.
     */
    private val arrayOfAPXWarningAdapter: JsonAdapter<Array<APXWarning>?> = moshi
            .adapter(Types.arrayOf(APXWarning::class.java), emptySet(), "warning")

    @ExperimentalStdlibApi
    override fun fromJson(reader: JsonReader): APXWarnings {
        var warning: Array<APXWarning>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws instead of producing a null array.
                0 -> warning = arrayOfAPXWarningAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("warning", "warning", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // If "warning" was absent the object is rejected, so a built APXWarnings always holds an
        // array.
        return APXWarnings(
                warning = warning ?: throw Util.missingProperty("warning", "warning", reader)
        )
    }

    @ExperimentalStdlibApi
    override fun toJson(writer: JsonWriter, value_: APXWarnings?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("warning")
        arrayOfAPXWarningAdapter.toJson(writer, value_.warning)
        writer.endObject()
    }
}
