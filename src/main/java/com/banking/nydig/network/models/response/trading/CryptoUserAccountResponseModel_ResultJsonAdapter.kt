/*
 * Reads and writes one account entry, CryptoUserAccountResponseModel.Result, as a flat JSON object
 * with five strings and two doubles. fromJson reads each known key into a nullable local and skips
 * unknown keys. It builds the Result only after endObject, so all seven keys must be present and
 * non-null. toJson writes the same seven keys in a fixed order, sharing one string adapter and one
 * double adapter across the fields.
 */
package com.banking.nydig.network.models.response.trading

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CryptoUserAccountResponseModel_ResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CryptoUserAccountResponseModel.Result>() {
  /**
   * The positions in this list are the indices that fromJson switches on, from id at 0 to
   * assetName at 6, so reordering this list means renumbering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "created", "status",
      "balance", "quantity", "assetSymbol", "assetName")

  /**
   * This adapter is requested under the name id, but it also reads and writes created, status,
   * assetSymbol and assetName.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Both balance and quantity go through this adapter, which is requested for the primitive double
   * type.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "balance")

  override fun fromJson(reader: JsonReader): CryptoUserAccountResponseModel.Result {
    var id: String? = null
    var created: String? = null
    var status: String? = null
    // A local still null at the end means its key was never read with a value, which is what the
    // missing-property checks below test.
    var balance: Double? = null
    var quantity: Double? = null
    var assetSymbol: String? = null
    var assetName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A repeated key overwrites the earlier value, and an explicit null fails at once with
          // the field name in the message.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          created = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("created",
              "created", reader)
        }
        2 -> {
          status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
              reader)
        }
        3 -> {
          balance = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("balance", "balance",
              reader)
        }
        4 -> {
          quantity = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity",
              "quantity", reader)
        }
        5 -> {
          assetSymbol = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("assetSymbol",
              "assetSymbol", reader)
        }
        6 -> {
          assetName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("assetName",
              "assetName", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in argument order, so an object missing both id and balance is reported as
    // missing id.
    return CryptoUserAccountResponseModel.Result(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        created = created ?: throw Util.missingProperty("created", "created", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        balance = balance ?: throw Util.missingProperty("balance", "balance", reader),
        quantity = quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
        assetSymbol = assetSymbol ?: throw Util.missingProperty("assetSymbol", "assetSymbol",
            reader),
        assetName = assetName ?: throw Util.missingProperty("assetName", "assetName", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: CryptoUserAccountResponseModel.Result?) {
    // Null is rejected instead of being written as JSON null, and callers who need null values
    // wrap this adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("created")
    stringAdapter.toJson(writer, value.created)
    writer.name("status")
    stringAdapter.toJson(writer, value.status)
    writer.name("balance")
    doubleAdapter.toJson(writer, value.balance)
    writer.name("quantity")
    doubleAdapter.toJson(writer, value.quantity)
    writer.name("assetSymbol")
    stringAdapter.toJson(writer, value.assetSymbol)
    writer.name("assetName")
    stringAdapter.toJson(writer, value.assetName)
    writer.endObject()
  }

  override fun toString(): String = buildString(59) {
    append("GeneratedJsonAdapter(").append("CryptoUserAccountResponseModel.Result").append(')')
  }
}
