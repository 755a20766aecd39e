package com.banking.core.models.response.nydig.trading

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes only the "results" key; any other key is skipped.
 */
class CryptoUserAccountResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<CryptoUserAccountResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("results")

    private val listOfResultAdapter: JsonAdapter<List<CryptoUserAccountResponse.Result>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CryptoUserAccountResponse.Result::class.java), emptySet(), "results")

    override fun fromJson(reader: JsonReader): CryptoUserAccountResponse {
        var results: List<CryptoUserAccountResponse.Result>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // The result is the key's index in options, so 0 is "results" and -1 is any unknown
            // key.
            when (reader.selectName(this.options)) {
                0 -> {
                    // A JSON null for "results" throws rather than leaving the field unset.
                    results = this.listOfResultAdapter.fromJson(reader) ?: throw Util.unexpectedNull("results", "results", reader)
                }
                -1 -> {
                    // Unknown keys are skipped with their values so that extra server fields do
                    // not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Called only after endObject, so an object with no "results" key throws missing property
        // after the whole object is read.
        return CryptoUserAccountResponse(results ?: throw Util.missingProperty("results", "results", reader))
    }

    override fun toJson(writer: JsonWriter, value: CryptoUserAccountResponse?) {
        // A null value is rejected here; nullable writes need nullSafe() around this adapter.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("results")
        this.listOfResultAdapter.toJson(writer, value.results)
        writer.endObject()
    }

    override fun toString(): String {
        // The 47 is only a capacity hint for the builder and does not limit the output.
        return buildString(47) {
            append("GeneratedJsonAdapter(")
            append("CryptoUserAccountResponse")
            append(')')
        }
    }
}
