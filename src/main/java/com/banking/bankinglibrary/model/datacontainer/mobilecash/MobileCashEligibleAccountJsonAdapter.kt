/*
 * Converts MobileCashEligibleAccount to and from a JSON object by handing each field to an adapter
 * obtained from the given Moshi. Reading matches each key against a fixed options table by index
 * and skips unknown keys. The object is built only after the whole JSON object is consumed, and
 * reading fails if either field was null or absent. Writing always emits both fields in the same
 * fixed order.
 */
package com.banking.bankinglibrary.model.datacontainer.mobilecash

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MobileCashEligibleAccountJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MobileCashEligibleAccount>() {
  /**
   * Index 0 is accountNumber and index 1 is additionalInfo; selectName returns these indices, so
   * the when branches below depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("accountNumber",
      "additionalInfo")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "accountNumber")

  private val mobileCashVisaInfoAdapter: JsonAdapter<MobileCashVisaInfo> =
      moshi.adapter<MobileCashVisaInfo>(MobileCashVisaInfo::class.java, emptySet(),
      "additionalInfo")

  override fun fromJson(reader: JsonReader): MobileCashEligibleAccount {
    var accountNumber: String? = null
    var additionalInfo: MobileCashVisaInfo? = null
    reader.beginObject()
        while (reader.hasNext()) {
          // Duplicate keys are not rejected; a later value overwrites the earlier one.
          when (reader.selectName(options)) {
            0 -> {
              accountNumber = stringAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("accountNumber", "accountNumber", reader)
            }
            1 -> {
              additionalInfo = mobileCashVisaInfoAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("additionalInfo", "additionalInfo", reader)
            }
            -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              reader.skipValue()
            }
          }
        }
    reader.endObject()
    // Both checks run after endObject, so a missing field is reported only once the full object
    // has been read.
    return MobileCashEligibleAccount(
        accountNumber = accountNumber ?: throw Util.missingProperty("accountNumber", "accountNumber",
            reader),
        additionalInfo = additionalInfo ?: throw Util.missingProperty("additionalInfo",
            "additionalInfo", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: MobileCashEligibleAccount?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("accountNumber")
    stringAdapter.toJson(writer, value.accountNumber)
    writer.name("additionalInfo")
    mobileCashVisaInfoAdapter.toJson(writer, value.additionalInfo)
    writer.endObject()
  }

  override fun toString(): String = buildString(47) {
    append("GeneratedJsonAdapter(").append("MobileCashEligibleAccount").append(')')
  }
}
