package com.banking.core.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CheckImageResponseModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CheckImageResponseModel>() {

    /**
     * selectName returns 0 for "checkImageResponse" and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("checkImageResponse")

    private val checkImageResponseAdapter: JsonAdapter<CheckImageResponseModel.CheckImageResponse> =
        moshi.adapter(
            CheckImageResponseModel.CheckImageResponse::class.java,
            emptySet(),
            "checkImageResponse",
        )

    override fun fromJson(reader: JsonReader): CheckImageResponseModel {
        var checkImageResponse: CheckImageResponseModel.CheckImageResponse? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key is read again and the last value wins.
            when (reader.selectName(options)) {
                0 -> {
                    checkImageResponse = checkImageResponseAdapter.fromJson(reader)
                    // An explicit JSON null is rejected at once, unlike a missing key, which is
                    // only caught after endObject.
                    if (checkImageResponse == null) {
                        throw Util.unexpectedNull(
                            "checkImageResponse",
                            "checkImageResponse",
                            reader,
                        )
                    }
                }
                -1 -> {
                    // Unknown keys are skipped with their values, so extra server fields do not
                    // fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Throws when the key never appeared, because the property is non-null.
        return CheckImageResponseModel(
            checkImageResponse = checkImageResponse
                ?: throw Util.missingProperty(
                    "checkImageResponse",
                    "checkImageResponse",
                    reader,
                ),
        )
    }

    override fun toJson(writer: JsonWriter, model: CheckImageResponseModel?) {
        // A null model is refused; wrapping the adapter with nullSafe() lets it write JSON null
        // instead.
        if (model == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("checkImageResponse")
        checkImageResponseAdapter.toJson(writer, model.checkImageResponse)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"CheckImageResponseModel"})"
}
