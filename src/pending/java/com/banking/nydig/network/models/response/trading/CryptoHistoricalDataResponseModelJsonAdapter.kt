package com.banking.nydig.network.models.response.trading

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CryptoHistoricalDataResponseModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CryptoHistoricalDataResponseModel>() {
    /**
     * Indices 0 to 2 here must match the when branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("currentPrice", "oldPrice", "variationPercentage")

    /**
     * currentPrice and oldPrice share this adapter; a JSON null for either throws, and there is no
     * default of 0.0.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
            "currentPrice")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "variationPercentage")

    override fun fromJson(reader: JsonReader): CryptoHistoricalDataResponseModel {
        var currentPrice: Double? = null
        var oldPrice: Double? = null
        var variationPercentage: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> currentPrice = doubleAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("currentPrice", "currentPrice", reader)
                1 -> oldPrice = doubleAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("oldPrice", "oldPrice", reader)
                2 -> variationPercentage = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("variationPercentage", "variationPercentage", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are skipped with their values, so extra fields in the response
                    // are tolerated.
                    reader.skipValue()
                }
            }
        }
        // Missing fields are detected here, after the object closes, and each one throws.
        reader.endObject()
        return CryptoHistoricalDataResponseModel(
                currentPrice = currentPrice ?: throw Util.missingProperty("currentPrice",
                        "currentPrice", reader),
                oldPrice = oldPrice ?: throw Util.missingProperty("oldPrice", "oldPrice", reader),
                variationPercentage = variationPercentage ?: throw
                        Util.missingProperty("variationPercentage", "variationPercentage", reader)
        )
    }

    /**
     * Null is rejected here; wrap the adapter in nullSafe() when writing nullable values.
     */
    override fun toJson(writer: JsonWriter, value_: CryptoHistoricalDataResponseModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("currentPrice")
        doubleAdapter.toJson(writer, value_.currentPrice)
        writer.name("oldPrice")
        doubleAdapter.toJson(writer, value_.oldPrice)
        writer.name("variationPercentage")
        stringAdapter.toJson(writer, value_.variationPercentage)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 55 matches the final length: 21 for the prefix, 33 for the class name and 1
        // for the closing parenthesis.
        return buildString(55) {
            append("GeneratedJsonAdapter(").append("CryptoHistoricalDataResponseModel")
                    .append(')')
        }
    }
}
