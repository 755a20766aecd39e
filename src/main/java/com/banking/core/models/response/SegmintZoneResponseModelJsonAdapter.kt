/*
 * Reads and writes a SegmintZoneResponseModel as a JSON object whose only known key is offers, an
 * array parsed by Moshi's adapter for List<SegmintOfferModel>. Any other keys are skipped together
 * with their values. offers is required. If it is absent, missingProperty is thrown after the
 * object is closed, and if it is an explicit null, unexpectedNull is thrown while reading.
 */
package com.banking.core.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

class SegmintZoneResponseModelJsonAdapter(moshi: Moshi) : JsonAdapter<SegmintZoneResponseModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("offers")

    /**
     * Each array element is parsed by whatever adapter this Moshi instance resolves for
     * SegmintOfferModel.
     */
    private val listOfSegmintOfferModelAdapter: JsonAdapter<List<SegmintZoneResponseModel.SegmintOfferModel>> = moshi.adapter(Types.newParameterizedType(List::class.java, SegmintZoneResponseModel.SegmintOfferModel::class.java), emptySet(), "offers")

    override fun toString(): String = "GeneratedJsonAdapter(SegmintZoneResponseModel)"

    override fun fromJson(reader: JsonReader): SegmintZoneResponseModel {
        reader.beginObject()
        var offers: List<SegmintZoneResponseModel.SegmintOfferModel>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown name: skip it together with its value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> offers = listOfSegmintOfferModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offers", "offers", reader)
            }
        }
        reader.endObject()
        // For {"other":1} the loop skips the unknown key, offers stays null, and this line throws.
        return SegmintZoneResponseModel(offers = offers ?: throw Util.missingProperty("offers", "offers", reader))
    }

    override fun toJson(writer: JsonWriter, value_: SegmintZoneResponseModel?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("offers")
        listOfSegmintOfferModelAdapter.toJson(writer, value_.offers)
        writer.endObject()
    }
}
