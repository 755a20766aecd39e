/*
 * Reads and writes MobileCashVisaInfo as a JSON object whose only known key is routingNumber.
 * Nothing is required: an absent key and an explicit null both give routingNumber null, and
 * unknown keys are skipped, so {} parses to MobileCashVisaInfo(null). On output the key is always
 * named, but whether a null value appears depends on the writer's serializeNulls setting.
 */
package com.banking.bankinglibrary.model.datacontainer.mobilecash

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MobileCashVisaInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MobileCashVisaInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("routingNumber")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "routingNumber")

  override fun fromJson(reader: JsonReader): MobileCashVisaInfo {
    var routingNumber: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> routingNumber = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MobileCashVisaInfo(
        routingNumber = routingNumber
    )
  }

  override fun toJson(writer: JsonWriter, value_: MobileCashVisaInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("routingNumber")
    nullableStringAdapter.toJson(writer, value_.routingNumber)
    writer.endObject()
  }

  /**
   * 40 is the label length: 21 + 18 + 1 characters.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("MobileCashVisaInfo").append(')')
    }
}
