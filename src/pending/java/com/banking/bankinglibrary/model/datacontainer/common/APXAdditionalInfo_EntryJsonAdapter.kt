package com.banking.bankinglibrary.model.datacontainer.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class APXAdditionalInfo_EntryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<APXAdditionalInfo.Entry>() {
  /**
   * Indices 0 and 1 correspond to "key" and "value" in the when below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("key", "value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "key")

  /**
   * Values are read through Moshi's adapter for Any, which produces generic values such as maps,
   * lists, strings, numbers and booleans.
   */
  private val anyAdapter: JsonAdapter<Any> = moshi.adapter(Any::class.java, emptySet(), "value")

  override fun fromJson(reader: JsonReader): APXAdditionalInfo.Entry {
    var key: String? = null
    var value_: Any? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)
        // The local is named value_ so it does not clash with the toJson parameter name; a JSON
        // null value is rejected.
        1 -> value_ = anyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return APXAdditionalInfo.Entry(
        key = key ?: throw Util.missingProperty("key", "key", reader),
        value = value_ ?: throw Util.missingProperty("value__", "value", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: APXAdditionalInfo.Entry?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("key")
    stringAdapter.toJson(writer, value.key)
    writer.name("value")
    anyAdapter.toJson(writer, value.value)
    writer.endObject()
  }

  /**
   * 45 is the string length: 21 + 23 + 1.
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("APXAdditionalInfo.Entry").append(')')
    }
}
