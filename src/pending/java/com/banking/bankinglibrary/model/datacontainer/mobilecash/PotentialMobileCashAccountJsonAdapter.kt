package com.banking.bankinglibrary.model.datacontainer.mobilecash

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PotentialMobileCashAccountJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PotentialMobileCashAccount>() {
  /**
   * Index 0 is accountNumber and 1 is additionalInfo, matching the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("accountNumber", "additionalInfo")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "accountNumber")

  /**
   * Nested object adapter; its errors propagate out of this fromJson.
   */
  private val mobileCashVisaInfoAdapter: JsonAdapter<MobileCashVisaInfo> =
      moshi.adapter(MobileCashVisaInfo::class.java, emptySet(), "additionalInfo")

  /**
   * Capacity 48 is the length of "GeneratedJsonAdapter(PotentialMobileCashAccount)".
   */
  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(")
      append("PotentialMobileCashAccount")
      append(')')
    }

  override fun fromJson(reader: JsonReader): PotentialMobileCashAccount {
    var accountNumber: String? = null
    var additionalInfo: MobileCashVisaInfo? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> accountNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "accountNumber", "accountNumber", reader)
        // An explicit null for additionalInfo throws rather than leaving it unset.
        1 -> additionalInfo = mobileCashVisaInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "additionalInfo", "additionalInfo", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys and their values, nested or not, are skipped whole.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing field throws only after endObject, when the object has been fully read.
    return PotentialMobileCashAccount(
        accountNumber = accountNumber ?: throw Util.missingProperty("accountNumber",
            "accountNumber", reader),
        additionalInfo = additionalInfo ?: throw Util.missingProperty("additionalInfo",
            "additionalInfo", reader)
    )
  }

  /**
   * Null is refused; wrap with nullSafe() to emit JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: PotentialMobileCashAccount?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("accountNumber")
    stringAdapter.toJson(writer, value_.accountNumber)
    writer.name("additionalInfo")
    mobileCashVisaInfoAdapter.toJson(writer, value_.additionalInfo)
    writer.endObject()
  }
}
