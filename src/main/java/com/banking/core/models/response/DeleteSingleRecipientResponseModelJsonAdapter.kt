/*
 * Converts DeleteSingleRecipientResponseModel to and from a JSON object with one string field,
 * responseId, using Moshi's streaming reader and writer. fromJson walks the object's names and
 * fills responseId through a delegated String adapter. It skips every other name and fails if
 * responseId is null or absent. toJson writes that one field back and refuses a null model.
 */
package com.banking.core.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

/** GeneratedJsonAdapter for [DeleteSingleRecipientResponseModel] */
internal class DeleteSingleRecipientResponseModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<DeleteSingleRecipientResponseModel>() {
  /**
   * selectName returns index 0 for responseId and -1 for any name not listed here.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("responseId")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "responseId")

  override fun toString(): String = buildString {
      append("GeneratedJsonAdapter(").append("DeleteSingleRecipientResponseModel").append(')')
  }

  override fun fromJson(reader: JsonReader): DeleteSingleRecipientResponseModel {
    reader.beginObject()

    var responseId: String? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null throws here at once; a key that is absent is caught later, after the loop.
        0 -> responseId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("responseId",
            "responseId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }

    reader.endObject()
    // For example, {"other":1} leaves responseId null, so missingProperty throws; if responseId
    // appears twice, the last value wins.
    return DeleteSingleRecipientResponseModel(
        responseId = responseId ?: throw Util.missingProperty("responseId", "responseId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: DeleteSingleRecipientResponseModel?) {
    // Null models must be handled by nullSafe(), which intercepts null before this adapter runs.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("responseId")
    stringAdapter.toJson(writer, value_.responseId)
    writer.endObject()
  }
}
