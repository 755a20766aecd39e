/*
 * Converts an Address to and from a JSON object. Unlike the Account adapter, every field is
 * optional. fromJson never fails because a key is absent or a value is null; both simply leave
 * that field null. toJson writes all five keys through one nullable string adapter.
 */
package com.banking.nydig.network.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused")
class AddressJsonAdapter(moshi: Moshi) : JsonAdapter<Address>() {
    /**
     * Each list position matches a case number in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("line1", "city", "stateProvinceRegion",
        "zipcode", "country")

    /**
     * This one adapter is used for all five fields, reading and writing, and null values pass
     * through it.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "line1")

    /**
     * The capacity of 29 matches "GeneratedJsonAdapter(Address)": 21 + 7 + 1 characters.
     */
    override fun toString(): String = StringBuilder(29)
            .append("GeneratedJsonAdapter(").append("Address").append(')').toString()

    /**
     * An empty object {} yields an Address whose fields are all null.
     */
    override fun fromJson(reader: JsonReader): Address {
        reader.beginObject()
        var line1: String? = null
        var city: String? = null
        var stateProvinceRegion: String? = null
        var zipcode: String? = null
        var country: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> line1 = nullableStringAdapter.fromJson(reader)
                1 -> city = nullableStringAdapter.fromJson(reader)
                2 -> stateProvinceRegion = nullableStringAdapter.fromJson(reader)
                3 -> zipcode = nullableStringAdapter.fromJson(reader)
                4 -> country = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields from
                    // the server are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Address(
                line1 = line1,
                city = city,
                stateProvinceRegion = stateProvinceRegion,
                zipcode = zipcode,
                country = country
        )
    }

    override fun toJson(writer: JsonWriter, value_: Address?) {
        // Only the Address itself must be non-null; its null fields are handed on to the adapter
        // rather than skipped here.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is named, even when its value is null.
        writer.beginObject()
        writer.name("line1")
        nullableStringAdapter.toJson(writer, value_.line1)
        writer.name("city")
        nullableStringAdapter.toJson(writer, value_.city)
        writer.name("stateProvinceRegion")
        nullableStringAdapter.toJson(writer, value_.stateProvinceRegion)
        writer.name("zipcode")
        nullableStringAdapter.toJson(writer, value_.zipcode)
        writer.name("country")
        nullableStringAdapter.toJson(writer, value_.country)
        writer.endObject()
    }
}
