/*
 * Reads and writes a RecipientsResponseModel as a JSON object with a single recipientsResponse
 * key, and hands the array itself to Moshi's adapter for List<RecipientModel>. Because the JSON
 * name differs from the Kotlin property recipientsList, error messages pass both names. Unknown
 * keys are skipped, and the one known key is required and must not be null.
 */
package com.banking.core.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

class RecipientsResponseModelJsonAdapter(moshi: Moshi) : JsonAdapter<RecipientsResponseModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("recipientsResponse")

    /**
     * Each list element is parsed by whatever adapter this Moshi instance resolves for
     * RecipientModel.
     */
    private val listOfRecipientModelAdapter: JsonAdapter<List<RecipientModel>> = moshi.adapter(Types.newParameterizedType(List::class.java,
            RecipientModel::class.java), emptySet(), "recipientsList")

    override fun toString(): String = "GeneratedJsonAdapter(RecipientsResponseModel)"

    override fun fromJson(reader: JsonReader): RecipientsResponseModel {
        reader.beginObject()
        var recipientsResponse: List<RecipientModel>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown name: skip it together with its value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for the key throws here, while an empty array is accepted and
                    // gives an empty list.
                    recipientsResponse = listOfRecipientModelAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("recipientsList",
                                    "recipientsResponse", reader)
                }
            }
        }
        reader.endObject()
        return RecipientsResponseModel(
                recipientsList = recipientsResponse ?: throw Util.missingProperty("recipientsList",
                        "recipientsResponse", reader)
        )
    }

    /**
     * A null model throws instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: RecipientsResponseModel?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("recipientsResponse")
        listOfRecipientModelAdapter.toJson(writer, value_.recipientsList)
        writer.endObject()
    }
}
