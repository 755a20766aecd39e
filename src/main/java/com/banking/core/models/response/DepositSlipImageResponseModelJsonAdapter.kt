/*
 * Reads and writes DepositSlipImageResponseModel as a JSON object whose only known key,
 * checkImageResponse, maps to the property depositSlipImageResponse. The nested value is parsed
 * and written by the adapter Moshi supplies for DepositSlipImageResponse, so that adapter handles
 * its own fields and renames. fromJson scans all names, keeps the last checkImageResponse and
 * skips the rest. It throws if that value is null or missing. toJson writes the single key and
 * rejects a null model.
 */
package com.banking.core.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

/** GeneratedJsonAdapter for [DepositSlipImageResponseModel] */
internal class DepositSlipImageResponseModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<DepositSlipImageResponseModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("checkImageResponse")

  /**
   * The annotation set is empty, so no qualifier selects a special adapter; the last argument
   * names the property for error reporting.
   */
  private val depositSlipImageResponseAdapter: JsonAdapter<DepositSlipImageResponseModel.DepositSlipImageResponse> =
      moshi.adapter(DepositSlipImageResponseModel.DepositSlipImageResponse::class.java, emptySet(),
          "depositSlipImageResponse")

  override fun toString(): String = buildString {
      append("GeneratedJsonAdapter(").append("DepositSlipImageResponseModel").append(')')
  }

  override fun fromJson(reader: JsonReader): DepositSlipImageResponseModel {
    reader.beginObject()

    var depositSlipImageResponse: DepositSlipImageResponseModel.DepositSlipImageResponse? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Errors cite both names, so a null checkImageResponse is reported as
        // depositSlipImageResponse with JSON name checkImageResponse.
        0 -> depositSlipImageResponse = depositSlipImageResponseAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("depositSlipImageResponse", "checkImageResponse", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }

    reader.endObject()
    return DepositSlipImageResponseModel(
        depositSlipImageResponse = depositSlipImageResponse ?: throw
            Util.missingProperty("depositSlipImageResponse", "checkImageResponse", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: DepositSlipImageResponseModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("checkImageResponse")
    depositSlipImageResponseAdapter.toJson(writer, value_.depositSlipImageResponse)
    writer.endObject()
  }
}
