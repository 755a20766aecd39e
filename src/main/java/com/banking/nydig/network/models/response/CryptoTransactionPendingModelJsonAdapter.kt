/*
 * Converts CryptoTransactionPendingModel to and from a JSON object with Moshi. The constructor
 * resolves one adapter per value type, and both directions reuse them: one adapter serves all
 * eight string fields, and another serves both doubles. fromJson collects each key into a nullable
 * local as it arrives and builds the model only once all thirteen are present. toJson writes the
 * same thirteen keys back out in a fixed order.
 */
package com.banking.nydig.network.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class CryptoTransactionPendingModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CryptoTransactionPendingModel>() {

  /**
   * Each name's position is the index that selectName returns, so "id" maps to 0 and "notional"
   * maps to 12. The when branches in fromJson must follow this exact order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "userId", "accountId", "side", "created",
      "expiration", "timeToLive", "status", "symbol", "quantity", "price", "receipt", "notional")

  /**
   * Reused for every String property, when reading and when writing, not only for id. The trailing
   * name is just passed into Moshi's lookup.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Reads timeToLive through Moshi's Int handling, so a fractional value such as 1.5 is rejected
   * rather than rounded.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "timeToLive")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "quantity")

  private val cryptoTransactionReceiptAdapter: JsonAdapter<CryptoTransactionReceipt> =
      moshi.adapter(CryptoTransactionReceipt::class.java, emptySet(), "receipt")

  private val currencyAmountAdapter: JsonAdapter<CurrencyAmount> =
      moshi.adapter(CurrencyAmount::class.java, emptySet(), "notional")

  override fun fromJson(reader: JsonReader): CryptoTransactionPendingModel {
    reader.beginObject()
    // A local that is still null means its key never appeared. The checks after the loop turn that
    // into a missing-property error.
    var id: String? = null
    var userId: String? = null
    var accountId: String? = null
    var side: String? = null
    var created: String? = null
    var expiration: String? = null
    var timeToLive: Int? = null
    var status: String? = null
    var symbol: String? = null
    var quantity: Double? = null
    var price: Double? = null
    var receipt: CryptoTransactionReceipt? = null
    var notional: CurrencyAmount? = null

    // Keys may arrive in any order. If a key repeats, the later value overwrites the earlier one.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here at once, unlike an absent key. For example, {"id":
        // null} throws unexpectedNull, while {} fails only when the model is built.
        0 -> id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
        1 -> userId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("userId", "userId",
            reader)
        2 -> accountId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("accountId",
            "accountId", reader)
        3 -> side = stringAdapter.fromJson(reader) ?: throw unexpectedNull("side", "side", reader)
        4 -> created = stringAdapter.fromJson(reader) ?: throw unexpectedNull("created", "created",
            reader)
        5 -> expiration = stringAdapter.fromJson(reader) ?: throw unexpectedNull("expiration",
            "expiration", reader)
        6 -> timeToLive = intAdapter.fromJson(reader) ?: throw unexpectedNull("timeToLive",
            "timeToLive", reader)
        7 -> status = stringAdapter.fromJson(reader) ?: throw unexpectedNull("status", "status",
            reader)
        8 -> symbol = stringAdapter.fromJson(reader) ?: throw unexpectedNull("symbol", "symbol",
            reader)
        9 -> quantity = doubleAdapter.fromJson(reader) ?: throw unexpectedNull("quantity",
            "quantity", reader)
        10 -> price = doubleAdapter.fromJson(reader) ?: throw unexpectedNull("price", "price", reader)
        11 -> receipt = cryptoTransactionReceiptAdapter.fromJson(reader) ?: throw unexpectedNull(
            "receipt", "receipt", reader)
        12 -> notional = currencyAmountAdapter.fromJson(reader) ?: throw unexpectedNull("notional",
            "notional", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, nested objects included, so unknown fields never
          // break parsing.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace, which leaves the reader positioned after this object for
    // whatever reads next.
    reader.endObject()
    // The checks run in argument order, so the first absent key is the one reported. With both id
    // and price missing, the error names id.
    return CryptoTransactionPendingModel(
        id = id ?: throw missingProperty("id", "id", reader),
        userId = userId ?: throw missingProperty("userId", "userId", reader),
        accountId = accountId ?: throw missingProperty("accountId", "accountId", reader),
        side = side ?: throw missingProperty("side", "side", reader),
        created = created ?: throw missingProperty("created", "created", reader),
        expiration = expiration ?: throw missingProperty("expiration", "expiration", reader),
        timeToLive = timeToLive ?: throw missingProperty("timeToLive", "timeToLive", reader),
        status = status ?: throw missingProperty("status", "status", reader),
        symbol = symbol ?: throw missingProperty("symbol", "symbol", reader),
        quantity = quantity ?: throw missingProperty("quantity", "quantity", reader),
        price = price ?: throw missingProperty("price", "price", reader),
        receipt = receipt ?: throw missingProperty("receipt", "receipt", reader),
        notional = notional ?: throw missingProperty("notional", "notional", reader)
    )
  }

  /**
   * A null model throws. Callers that may hold null must wrap this adapter with nullSafe() first.
   */
  override fun toJson(writer: JsonWriter, model: CryptoTransactionPendingModel?) {
    if (model == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written on each call, in this fixed order, whatever order the source JSON had.
    // Receipt and notional are written by their own adapters.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, model.id)
    writer.name("userId")
    stringAdapter.toJson(writer, model.userId)
    writer.name("accountId")
    stringAdapter.toJson(writer, model.accountId)
    writer.name("side")
    stringAdapter.toJson(writer, model.side)
    writer.name("created")
    stringAdapter.toJson(writer, model.created)
    writer.name("expiration")
    stringAdapter.toJson(writer, model.expiration)
    writer.name("timeToLive")
    intAdapter.toJson(writer, model.timeToLive)
    writer.name("status")
    stringAdapter.toJson(writer, model.status)
    writer.name("symbol")
    stringAdapter.toJson(writer, model.symbol)
    writer.name("quantity")
    doubleAdapter.toJson(writer, model.quantity)
    writer.name("price")
    doubleAdapter.toJson(writer, model.price)
    writer.name("receipt")
    cryptoTransactionReceiptAdapter.toJson(writer, model.receipt)
    writer.name("notional")
    currencyAmountAdapter.toJson(writer, model.notional)
    writer.endObject()
  }

  override fun toString(): String =
      buildString(51) { append("GeneratedJsonAdapter(").append("CryptoTransactionPendingModel").append(')') }
}
