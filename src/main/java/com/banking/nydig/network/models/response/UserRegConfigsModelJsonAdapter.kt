/*
 * Reads and writes UserRegConfigsModel as a one-key JSON object, skipping any other keys on read.
 */
package com.banking.nydig.network.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused")
internal class UserRegConfigsModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<UserRegConfigsModel>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("isRegistrationEligible")

    /**
     * javaObjectType asks for the boxed Boolean adapter, which can produce null, rather than the
     * one for the primitive boolean.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isRegistrationEligible")

    /**
     * A missing key leaves the flag null, and a repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): UserRegConfigsModel {
        reader.beginObject()
        var isRegistrationEligible: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> isRegistrationEligible = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Any key other than isRegistrationEligible is discarded along with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UserRegConfigsModel(isRegistrationEligible = isRegistrationEligible)
    }

    /**
     * A null model throws here, but a null flag is still handed to the Boolean adapter.
     */
    override fun toJson(writer: JsonWriter, value: UserRegConfigsModel?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isRegistrationEligible")
        nullableBooleanAdapter.toJson(writer, value.isRegistrationEligible)
        writer.endObject()
    }

    /**
     * The capacity 41 is 21 prefix characters, 19 for the class name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("UserRegConfigsModel").append(')')
    }
}
