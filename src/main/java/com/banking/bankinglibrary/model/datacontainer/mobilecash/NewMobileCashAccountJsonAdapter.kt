/*
 * Converts NewMobileCashAccount to and from a JSON object with four required keys, using the same
 * scheme as the order adapter. Each key is matched by its index in options. An explicit null is
 * rejected at once, and an absent key is reported after the object closes. The additionalInfo
 * value goes to the adapter Moshi supplies for MobileCashVisaInfo. The nested object may omit
 * routingNumber, but additionalInfo itself must be present and non-null.
 */
package com.banking.bankinglibrary.model.datacontainer.mobilecash

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class NewMobileCashAccountJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NewMobileCashAccount>() {
  private val options: JsonReader.Options = JsonReader.Options.of("institutionId",
      "institutionUserId", "accountNumber", "additionalInfo")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "institutionId")

  private val mobileCashVisaInfoAdapter: JsonAdapter<MobileCashVisaInfo> =
      moshi.adapter(MobileCashVisaInfo::class.java, emptySet(), "additionalInfo")

  override fun fromJson(reader: JsonReader): NewMobileCashAccount {
    var institutionId: String? = null
    var institutionUserId: String? = null
    var accountNumber: String? = null
    var additionalInfo: MobileCashVisaInfo? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          institutionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "institutionId", "institutionId", reader)
        }
        1 -> {
          institutionUserId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "institutionUserId", "institutionUserId", reader)
        }
        2 -> {
          accountNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "accountNumber", "accountNumber", reader)
        }
        3 -> {
          // "additionalInfo": {} gives MobileCashVisaInfo(null), while "additionalInfo": null
          // throws unexpectedNull here.
          additionalInfo = mobileCashVisaInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "additionalInfo", "additionalInfo", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Given {"institutionId":"a","institutionUserId":"b","accountNumber":"c"}, construction gets
    // past the first three fields and throws missingProperty for additionalInfo.
    return NewMobileCashAccount(
        institutionId = institutionId ?: throw Util.missingProperty("institutionId",
            "institutionId", reader),
        institutionUserId = institutionUserId ?: throw
            Util.missingProperty("institutionUserId", "institutionUserId", reader),
        accountNumber = accountNumber ?: throw Util.missingProperty("accountNumber",
            "accountNumber", reader),
        additionalInfo = additionalInfo ?: throw Util.missingProperty("additionalInfo",
            "additionalInfo", reader)
    )
  }

  /**
   * Writes the four keys in options order, with additionalInfo nested as an object written by the
   * Visa adapter.
   */
  override fun toJson(writer: JsonWriter, value_: NewMobileCashAccount?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("institutionId")
    stringAdapter.toJson(writer, value_.institutionId)
    writer.name("institutionUserId")
    stringAdapter.toJson(writer, value_.institutionUserId)
    writer.name("accountNumber")
    stringAdapter.toJson(writer, value_.accountNumber)
    writer.name("additionalInfo")
    mobileCashVisaInfoAdapter.toJson(writer, value_.additionalInfo)
    writer.endObject()
  }

  /**
   * 42 is the label length: 21 + 20 + 1 characters.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("NewMobileCashAccount").append(')')
    }
}
