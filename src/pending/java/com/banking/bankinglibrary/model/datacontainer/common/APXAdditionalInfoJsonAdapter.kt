package com.banking.bankinglibrary.model.datacontainer.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class APXAdditionalInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<APXAdditionalInfo>() {
  /**
   * The single option maps to branch 0 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("entry")

  private val arrayOfEntryAdapter: JsonAdapter<Array<APXAdditionalInfo.Entry>> =
      moshi.adapter(Types.arrayOf(APXAdditionalInfo.Entry::class.java), emptySet(), "entry")

  override fun fromJson(reader: JsonReader): APXAdditionalInfo {
    var entry: Array<APXAdditionalInfo.Entry>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null "entry" is an error; an empty array is accepted and produces zero entries.
        0 -> entry = arrayOfEntryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("entry",
            "entry", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown fields are dropped and are not written back by toJson.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing "entry" throws only once the closing brace has been read.
    return APXAdditionalInfo(
        entry = entry ?: throw Util.missingProperty("entry", "entry", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: APXAdditionalInfo?) {
    if (value == null) {
      // Null is refused here; use nullSafe() to allow it.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("entry")
    arrayOfEntryAdapter.toJson(writer, value.entry)
    writer.endObject()
  }

  /**
   * 39 is the string length: 21 + 17 + 1.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("APXAdditionalInfo").append(')')
    }
}
