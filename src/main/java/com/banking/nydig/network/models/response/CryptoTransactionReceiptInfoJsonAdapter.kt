/*
 * Converts CryptoTransactionReceiptInfo to and from a JSON object with Moshi. fromJson gathers
 * keys in any order into nullable locals and skips unknown ones. It then requires name, source and
 * address while letting phone stay null. toJson writes all four keys back in a fixed order and
 * uses a separate String? adapter for phone.
 */
package com.banking.nydig.network.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class CryptoTransactionReceiptInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CryptoTransactionReceiptInfo>() {

  /**
   * The index order here, from name at 0 through phone at 3, must match the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "source", "address", "phone")
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")
  private val addressAdapter: JsonAdapter<Address> = moshi.adapter(Address::class.java, emptySet(),
      "address")
  /**
   * Typed as String?, so a null read for phone is stored as is rather than rejected.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "phone")

  override fun fromJson(reader: JsonReader): CryptoTransactionReceiptInfo {
    reader.beginObject()
    var name: String? = null
    var source: String? = null
    var address: Address? = null
    var phone: String? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name", reader)
        1 -> source = stringAdapter.fromJson(reader) ?: throw unexpectedNull("source",
            "source", reader)
        2 -> address = addressAdapter.fromJson(reader) ?: throw unexpectedNull("address",
            "address", reader)
        // There is no null check here: an explicit null and a missing phone key both leave phone
        // null, and the model accepts that.
        3 -> phone = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CryptoTransactionReceiptInfo(
        name = name ?: throw missingProperty("name", "name", reader),
        source = source ?: throw missingProperty("source", "source", reader),
        address = address ?: throw missingProperty("address", "address", reader),
        phone = phone
    )
  }

  /**
   * Throws on a null info rather than writing null. Callers with nullable values must wrap the
   * adapter in nullSafe().
   */
  override fun toJson(writer: JsonWriter, info: CryptoTransactionReceiptInfo?) {
    if (info == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, info.name)
    writer.name("source")
    stringAdapter.toJson(writer, info.source)
    writer.name("address")
    addressAdapter.toJson(writer, info.address)
    writer.name("phone")
    nullableStringAdapter.toJson(writer, info.phone)
    writer.endObject()
  }

  override fun toString(): String = buildString(50) {
    append("GeneratedJsonAdapter(").append("CryptoTransactionReceiptInfo").append(')')
  }
}
