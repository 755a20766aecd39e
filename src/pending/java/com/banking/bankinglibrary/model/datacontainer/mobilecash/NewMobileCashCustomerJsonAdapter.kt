package com.banking.bankinglibrary.model.datacontainer.mobilecash

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NewMobileCashCustomerJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NewMobileCashCustomer>() {
  /**
   * Option order fixes the indices that selectName returns and that fromJson matches on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("institutionId",
      "institutionUserId")

  /**
   * One String adapter serves both fields; "institutionId" only labels it in error messages.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "institutionId")

  /**
   * Capacity 43 is the exact length of "GeneratedJsonAdapter(NewMobileCashCustomer)".
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(")
      append("NewMobileCashCustomer")
      append(')')
    }

  override fun fromJson(reader: JsonReader): NewMobileCashCustomer {
    var institutionId: String? = null
    var institutionUserId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws at once instead of being treated as absent.
        0 -> institutionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "institutionId", "institutionId", reader)
        1 -> institutionUserId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "institutionUserId", "institutionUserId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped so extra server fields do not break parsing.
          reader.skipValue()
        }
      }
    }
    // A duplicate key is not rejected; its later value overwrites the earlier one.
    reader.endObject()
    // A field that never appeared throws missingProperty only after the whole object is read.
    return NewMobileCashCustomer(
        institutionId = institutionId ?: throw Util.missingProperty("institutionId",
            "institutionId", reader),
        institutionUserId = institutionUserId ?: throw Util.missingProperty("institutionUserId",
            "institutionUserId", reader)
    )
  }

  /**
   * Null is rejected here; callers wanting null output must use nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: NewMobileCashCustomer?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("institutionId")
    stringAdapter.toJson(writer, value_.institutionId)
    writer.name("institutionUserId")
    stringAdapter.toJson(writer, value_.institutionUserId)
    writer.endObject()
  }
}
