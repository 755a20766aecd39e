/*
 * Converts CryptoTransactionSummaryModel to and from a JSON object through Moshi. fromJson reads
 * keys in any order, matches each against the options table by index and hands its value to one of
 * four adapters obtained once from the Moshi instance. Every field except settled must be present
 * and non-null, or reading throws. toJson writes all twelve keys in a fixed order, so the output
 * reads back through fromJson.
 */
package com.banking.nydig.network.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CryptoTransactionSummaryModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CryptoTransactionSummaryModel>() {
  /**
   * Each key's position is the index that selectName returns and the when branches in fromJson
   * use, so "id" is 0 and "receipt" is 11. Reordering this list without renumbering the branches
   * would put values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "transactionId", "accountId", "created", "settled", "symbol", "quantity", "amount", "status",
      "transactionType", "side", "receipt")

  /**
   * One adapter serves all ten required string fields, not just id.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Only settled uses this adapter, because it is the one field that may be null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "settled")

  /**
   * quantity and amount share this adapter, and both reject a JSON null.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "quantity")

  private val cryptoTransactionReceiptAdapter: JsonAdapter<CryptoTransactionReceipt> =
      moshi.adapter(CryptoTransactionReceipt::class.java, emptySet(), "receipt")

  /**
   * Every local starts as null, so after the loop a null still means the key never appeared. A key
   * whose value is JSON null fails at once with unexpectedNull, but an absent key fails only after
   * the object ends, with missingProperty. If a key repeats, the later value overwrites the
   * earlier one.
   */
  override fun fromJson(reader: JsonReader): CryptoTransactionSummaryModel {
    var id: String? = null
    var transactionId: String? = null
    var accountId: String? = null
    var created: String? = null
    var settled: String? = null
    var symbol: String? = null
    var quantity: Double? = null
    var amount: Double? = null
    var status: String? = null
    var transactionType: String? = null
    var side: String? = null
    var receipt: CryptoTransactionReceipt? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for any key not listed.
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> transactionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("transactionId", "transactionId",
            reader)
        2 -> accountId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accountId",
            "accountId", reader)
        3 -> created = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("created",
            "created", reader)
        // A null value and an absent key both leave settled null, and neither throws.
        4 -> settled = nullableStringAdapter.fromJson(reader)
        5 -> symbol = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("symbol", "symbol",
            reader)
        6 -> quantity = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity",
            "quantity", reader)
        7 -> amount = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount",
            "amount", reader)
        8 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
            reader)
        9 -> transactionType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("transactionType",
            "transactionType", reader)
        10 -> side = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("side", "side",
            reader)
        11 -> receipt = cryptoTransactionReceiptAdapter.fromJson(reader) ?: throw Util.unexpectedNull("receipt",
            "receipt", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // This consumes the closing brace, so the whole object is read before any missing field is
    // reported.
    reader.endObject()
    // Required fields are checked in argument order, so if both id and amount are absent, the
    // exception names id.
    return CryptoTransactionSummaryModel(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        transactionId = transactionId ?: throw Util.missingProperty("transactionId", "transactionId",
            reader),
        accountId = accountId ?: throw Util.missingProperty("accountId", "accountId", reader),
        created = created ?: throw Util.missingProperty("created", "created", reader),
        settled = settled,
        symbol = symbol ?: throw Util.missingProperty("symbol", "symbol", reader),
        quantity = quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
        amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        transactionType = transactionType ?: throw Util.missingProperty("transactionType",
            "transactionType", reader),
        side = side ?: throw Util.missingProperty("side", "side", reader),
        receipt = receipt ?: throw Util.missingProperty("receipt", "receipt", reader)
    )
  }

  /**
   * Null input throws here instead of writing JSON null, and the message points callers to
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: CryptoTransactionSummaryModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("transactionId")
    stringAdapter.toJson(writer, value_.transactionId)
    writer.name("accountId")
    stringAdapter.toJson(writer, value_.accountId)
    writer.name("created")
    stringAdapter.toJson(writer, value_.created)
    writer.name("settled")
    // settled goes through the nullable adapter, so a null value reaches the writer instead of
    // being rejected.
    nullableStringAdapter.toJson(writer, value_.settled)
    writer.name("symbol")
    stringAdapter.toJson(writer, value_.symbol)
    writer.name("quantity")
    doubleAdapter.toJson(writer, value_.quantity)
    writer.name("amount")
    doubleAdapter.toJson(writer, value_.amount)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("transactionType")
    stringAdapter.toJson(writer, value_.transactionType)
    writer.name("side")
    stringAdapter.toJson(writer, value_.side)
    writer.name("receipt")
    cryptoTransactionReceiptAdapter.toJson(writer, value_.receipt)
    writer.endObject()
  }

  /**
   * The capacity 51 is the length of the appended text: 21 characters for "GeneratedJsonAdapter(",
   * 29 for the model name and 1 for the ")".
   */
  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("CryptoTransactionSummaryModel").append(')')
    }
}
