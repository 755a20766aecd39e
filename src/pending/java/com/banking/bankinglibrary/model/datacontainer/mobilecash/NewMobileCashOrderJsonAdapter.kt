package com.banking.bankinglibrary.model.datacontainer.mobilecash

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NewMobileCashOrderJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NewMobileCashOrder>() {
  /**
   * Indices 0 to 4 in fromJson follow this name order, so any reorder must change both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("institutionId",
      "institutionUserId", "orderType", "mobileCashCustomerId", "mobileCashAccountId")

  /**
   * Shared by the four String fields; the "institutionId" name only appears in error messages.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "institutionId")

  /**
   * How orderType values map to JSON depends on the adapter Moshi returns for MobileCashOrderType.
   */
  private val mobileCashOrderTypeAdapter: JsonAdapter<MobileCashOrderType> =
      moshi.adapter(MobileCashOrderType::class.java, emptySet(), "orderType")

  /**
   * Capacity 40 equals the length of "GeneratedJsonAdapter(NewMobileCashOrder)".
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(")
      append("NewMobileCashOrder")
      append(')')
    }

  override fun fromJson(reader: JsonReader): NewMobileCashOrder {
    var institutionId: String? = null
    var institutionUserId: String? = null
    var orderType: MobileCashOrderType? = null
    var mobileCashCustomerId: String? = null
    var mobileCashAccountId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> institutionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "institutionId", "institutionId", reader)
        1 -> institutionUserId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "institutionUserId", "institutionUserId", reader)
        // A null or unreadable orderType fails here, so no order is built without a type.
        2 -> orderType = mobileCashOrderTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "orderType", "orderType", reader)
        3 -> mobileCashCustomerId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "mobileCashCustomerId", "mobileCashCustomerId", reader)
        4 -> mobileCashAccountId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "mobileCashAccountId", "mobileCashAccountId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the unknown value keeps the reader aligned on the next name.
          reader.skipValue()
        }
      }
    }
    // Duplicate keys are allowed and the last value wins.
    reader.endObject()
    // Absence of any of the five fields throws missingProperty, naming the first missing one.
    return NewMobileCashOrder(
        institutionId = institutionId ?: throw Util.missingProperty("institutionId",
            "institutionId", reader),
        institutionUserId = institutionUserId ?: throw Util.missingProperty("institutionUserId",
            "institutionUserId", reader),
        orderType = orderType ?: throw Util.missingProperty("orderType", "orderType", reader),
        mobileCashCustomerId = mobileCashCustomerId ?: throw Util.missingProperty(
            "mobileCashCustomerId", "mobileCashCustomerId", reader),
        mobileCashAccountId = mobileCashAccountId ?: throw Util.missingProperty(
            "mobileCashAccountId", "mobileCashAccountId", reader)
    )
  }

  /**
   * A null value throws rather than writing JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: NewMobileCashOrder?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Fields are written in declaration order, all five always present.
    writer.beginObject()
    writer.name("institutionId")
    stringAdapter.toJson(writer, value_.institutionId)
    writer.name("institutionUserId")
    stringAdapter.toJson(writer, value_.institutionUserId)
    writer.name("orderType")
    mobileCashOrderTypeAdapter.toJson(writer, value_.orderType)
    writer.name("mobileCashCustomerId")
    stringAdapter.toJson(writer, value_.mobileCashCustomerId)
    writer.name("mobileCashAccountId")
    stringAdapter.toJson(writer, value_.mobileCashAccountId)
    writer.endObject()
  }
}
