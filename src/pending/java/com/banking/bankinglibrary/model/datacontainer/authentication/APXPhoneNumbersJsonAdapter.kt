package com.banking.bankinglibrary.model.datacontainer.authentication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class APXPhoneNumbersJsonAdapter(
  moshi: Moshi
) : JsonAdapter<APXPhoneNumbers>() {
  /**
   * selectName returns the index of the matched name in this list, so the order here must match
   * the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("phoneNumber")

  private val arrayOfAPXPhoneNumberAdapter: JsonAdapter<Array<APXPhoneNumber>> =
      moshi.adapter(Types.arrayOf(APXPhoneNumber::class.java), emptySet(), "phoneNumber")

  override fun fromJson(reader: JsonReader): APXPhoneNumbers {
    var phoneNumber: Array<APXPhoneNumber>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null is rejected here rather than left for the missing-property check,
        // so the two cases give different errors.
        0 -> phoneNumber = arrayOfAPXPhoneNumberAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phoneNumber", "phoneNumber", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the unknown name and its value must be consumed, or the next hasNext/selectName
          // would read the stray value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A repeated key keeps the last value read; an absent key throws here, after the whole object
    // has been consumed.
    return APXPhoneNumbers(
        phoneNumber = phoneNumber ?: throw Util.missingProperty("phoneNumber", "phoneNumber", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: APXPhoneNumbers?) {
    if (value == null) {
      // This adapter never writes null; callers needing a nullable value must wrap it with
      // nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("phoneNumber")
    arrayOfAPXPhoneNumberAdapter.toJson(writer, value.phoneNumber)
    writer.endObject()
  }

  /**
   * The capacity 37 is the length of the built string: 21 + 15 + 1.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("APXPhoneNumbers").append(')')
    }
}
