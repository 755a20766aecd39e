/*
 * Converts MobileCashOrder to and from a JSON object with nine keys, each needing a non-null
 * value. fromJson reads the object once and matches each key to a branch by its index in options.
 * It hands the value to the adapter for that field's type and builds the order only after the
 * object closes. toJson writes the same nine keys in the same order. The JSON keys
 * mobileCashOrderId and accessCodeExpiryDateTime map to the properties id and
 * accessCodeExpiresTimeUtc, so both key lists must change together.
 */
package com.banking.bankinglibrary.model.datacontainer.mobilecash

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

import java.util.Date

class MobileCashOrderJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MobileCashOrder>() {
  /**
   * selectName returns a key's index in this list, so the order here decides which branch of
   * fromJson handles each key; a new key needs a branch with the matching index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("mobileCashOrderId",
      "institutionId", "institutionUserId", "orderType", "mobileCashCustomerId", "accessCode",
      "accessCodeType", "accessCodeExpiryDateTime", "orderStatus")

  /**
   * One String adapter serves all five string fields, not just id.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val mobileCashOrderTypeAdapter: JsonAdapter<MobileCashOrderType> =
      moshi.adapter(MobileCashOrderType::class.java, emptySet(), "orderType")

  private val mobileCashAccessCodeTypeAdapter: JsonAdapter<MobileCashAccessCodeType> =
      moshi.adapter(MobileCashAccessCodeType::class.java, emptySet(), "accessCodeType")

  /**
   * The Moshi instance passed in must be able to supply a Date adapter, since Moshi does not
   * convert java.util.Date by itself; without one, building this adapter fails.
   */
  private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
      "accessCodeExpiresTimeUtc")

  private val mobileCashOrderStatusAdapter: JsonAdapter<MobileCashOrderStatus> =
      moshi.adapter(MobileCashOrderStatus::class.java, emptySet(), "orderStatus")

  /**
   * Each local stays null until its key is read, and null here means "not seen yet"; a repeated
   * key overwrites the earlier value, so the last occurrence wins.
   */
  override fun fromJson(reader: JsonReader): MobileCashOrder {
    var id: String? = null
    var institutionId: String? = null
    var institutionUserId: String? = null
    var orderType: MobileCashOrderType? = null
    var mobileCashCustomerId: String? = null
    var accessCode: String? = null
    var accessCodeType: MobileCashAccessCodeType? = null
    var accessCodeExpiresTimeUtc: Date? = null
    var orderStatus: MobileCashOrderStatus? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null is rejected at once, and the error names both the property id
          // and the JSON key mobileCashOrderId; an absent key is caught later, at construction.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
              "mobileCashOrderId", reader)
        }
        1 -> {
          institutionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "institutionId", "institutionId", reader)
        }
        2 -> {
          institutionUserId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "institutionUserId", "institutionUserId", reader)
        }
        3 -> {
          orderType = mobileCashOrderTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "orderType", "orderType", reader)
        }
        4 -> {
          mobileCashCustomerId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "mobileCashCustomerId", "mobileCashCustomerId", reader)
        }
        5 -> {
          accessCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accessCode",
              "accessCode", reader)
        }
        6 -> {
          accessCodeType = mobileCashAccessCodeTypeAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("accessCodeType", "accessCodeType", reader)
        }
        // The JSON key accessCodeExpiryDateTime differs from the property name, and the error
        // reports both.
        7 -> {
          accessCodeExpiresTimeUtc = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "accessCodeExpiresTimeUtc", "accessCodeExpiryDateTime", reader)
        }
        8 -> {
          orderStatus = mobileCashOrderStatusAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("orderStatus", "orderStatus", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including nested objects or arrays, so the loop
          // resumes at the next key.
          reader.skipValue()
        }
      }
    }
    // Required keys are checked only after endObject, so an object lacking orderStatus is read to
    // its end before missingProperty fails naming orderStatus.
    reader.endObject()
    return MobileCashOrder(
        id = id ?: throw Util.missingProperty("id", "mobileCashOrderId", reader),
        institutionId = institutionId ?: throw Util.missingProperty("institutionId",
            "institutionId", reader),
        institutionUserId = institutionUserId ?: throw
            Util.missingProperty("institutionUserId", "institutionUserId", reader),
        orderType = orderType ?: throw Util.missingProperty("orderType", "orderType", reader),
        mobileCashCustomerId = mobileCashCustomerId ?: throw
            Util.missingProperty("mobileCashCustomerId", "mobileCashCustomerId", reader),
        accessCode = accessCode ?: throw Util.missingProperty("accessCode", "accessCode", reader),
        accessCodeType = accessCodeType ?: throw Util.missingProperty("accessCodeType",
            "accessCodeType", reader),
        accessCodeExpiresTimeUtc = accessCodeExpiresTimeUtc ?: throw
            Util.missingProperty("accessCodeExpiresTimeUtc", "accessCodeExpiryDateTime", reader),
        orderStatus = orderStatus ?: throw Util.missingProperty("orderStatus", "orderStatus",
            reader)
    )
  }

  /**
   * Every property is non-null, so the output always carries all nine keys; a null order throws
   * instead of writing JSON null, which a nullSafe wrapper would handle.
   */
  override fun toJson(writer: JsonWriter, value_: MobileCashOrder?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("mobileCashOrderId")
    stringAdapter.toJson(writer, value_.id)
    writer.name("institutionId")
    stringAdapter.toJson(writer, value_.institutionId)
    writer.name("institutionUserId")
    stringAdapter.toJson(writer, value_.institutionUserId)
    writer.name("orderType")
    mobileCashOrderTypeAdapter.toJson(writer, value_.orderType)
    writer.name("mobileCashCustomerId")
    stringAdapter.toJson(writer, value_.mobileCashCustomerId)
    writer.name("accessCode")
    stringAdapter.toJson(writer, value_.accessCode)
    writer.name("accessCodeType")
    mobileCashAccessCodeTypeAdapter.toJson(writer, value_.accessCodeType)
    writer.name("accessCodeExpiryDateTime")
    dateAdapter.toJson(writer, value_.accessCodeExpiresTimeUtc)
    writer.name("orderStatus")
    mobileCashOrderStatusAdapter.toJson(writer, value_.orderStatus)
    writer.endObject()
  }

  /**
   * Capacity 37 is the exact label length: 21 characters for "GeneratedJsonAdapter(", 15 for
   * "MobileCashOrder" and 1 for ')'.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("MobileCashOrder").append(')')
    }
}
