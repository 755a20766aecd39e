/*
 * Converts ErrorParams to and from a JSON object with the keys lastDigits, code and description.
 * Unlike the CardMembership adapter, fromJson accepts a missing or null value for every key and
 * leaves the matching field null. It skips unknown keys. toJson writes the three keys in a fixed
 * order.
 */
package com.banking.bankinglibrary.webinterface

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ErrorParamsJsonAdapter(moshi: Moshi) : JsonAdapter<ErrorParams>() {
    private val options: JsonReader.Options = JsonReader.Options.of("lastDigits", "code", "description")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "lastDigits")
    /**
     * javaObjectType requests the adapter for the boxed Integer type, which matches the nullable
     * code field.
     */
    private val integerAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(), "code")

    override fun fromJson(reader: JsonReader): ErrorParams {
        reader.beginObject()
        var lastDigits: String? = null
        var code: Int? = null
        var description: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // None of the three keys is null-checked, so a JSON null and an absent key both
                // leave the field null.
                0 -> lastDigits = stringAdapter.fromJson(reader)
                1 -> code = integerAdapter.fromJson(reader)
                2 -> description = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ErrorParams(lastDigits = lastDigits, code = code, description = description)
    }

    override fun toJson(writer: JsonWriter, value_: ErrorParams?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("lastDigits")
        stringAdapter.toJson(writer, value_.lastDigits)
        writer.name("code")
        integerAdapter.toJson(writer, value_.code)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(33)
                .append("GeneratedJsonAdapter(")
                .append("ErrorParams")
                .append(')')
                .toString()
    }
}
