/*
 * Converts between JSON objects and CryptoTransactionDetailModel with Moshi, fetching nested
 * adapters once in the constructor and reusing them on every call. fromJson matches each name
 * against a fixed option list, saves values in local variables, skips unknown names, then checks
 * the required fields and builds the model. toJson writes all ten fields in the same order as that
 * list.
 */
package com.banking.nydig.network.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.io.IOException

class CryptoTransactionDetailModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CryptoTransactionDetailModel>() {
    /**
     * The position of each name here is the index selectName returns, so the numbered cases in
     * fromJson must follow this order; for example "price" is index 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "created", "settled",
        "symbol", "quantity", "price", "side", "receipt", "receiptInfo", "transactionReceiptId")

    /**
     * Shared by the required string fields id, created, symbol and side; fromJson turns any null
     * it returns into an error.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Used only for settled and transactionReceiptId, the two properties that may stay null in the
     * model.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "settled")

    /**
     * Primitive double adapter shared by quantity and price.
     */
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "quantity")

    private val cryptoTransactionReceiptAdapter: JsonAdapter<CryptoTransactionReceipt> =
        moshi.adapter(CryptoTransactionReceipt::class.java, emptySet(), "receipt")

    private val cryptoTransactionReceiptInfoAdapter: JsonAdapter<CryptoTransactionReceiptInfo> =
        moshi.adapter(CryptoTransactionReceiptInfo::class.java, emptySet(), "receiptInfo")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): CryptoTransactionDetailModel? {
        // Every slot starts as null, so after the loop a null required field means its name never
        // appeared in the object.
        var quantity: Double? = null
        var price: Double? = null
        var id: String? = null
        var created: String? = null
        var settled: String? = null
        var symbol: String? = null
        var side: String? = null
        var receipt: CryptoTransactionReceipt? = null
        var receiptInfo: CryptoTransactionReceiptInfo? = null
        var transactionReceiptId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Returns the matching index in options, or -1 for any name not in the list.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names and their values are skipped, so extra fields in the payload
                    // do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for a required field fails here at once, which is a
                    // different error from the missing-property check after the loop; if a name
                    // repeats, the last value wins.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    created = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("created", "created", reader)
                }
                // A JSON null is kept as null here instead of raising an error.
                2 -> settled = nullableStringAdapter.fromJson(reader)
                3 -> {
                    symbol = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("symbol", "symbol", reader)
                }
                4 -> {
                    quantity = doubleAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("quantity", "quantity", reader)
                }
                5 -> {
                    price = doubleAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("price", "price", reader)
                    }
                6 -> {
                    side = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("side", "side", reader)
                }
                7 -> {
                    receipt = cryptoTransactionReceiptAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("receipt", "receipt", reader)
                }
                8 -> {
                    receiptInfo = cryptoTransactionReceiptInfoAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("receiptInfo", "receiptInfo", reader)
                }
                9 -> transactionReceiptId = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Checks run in this fixed order, so when several fields are missing only the first one in
        // the order id, created, symbol, quantity, price, side, receipt, receiptInfo is reported.
        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        }
        if (created == null) {
            throw Util.missingProperty("created", "created", reader)
        }
        if (symbol == null) {
            throw Util.missingProperty("symbol", "symbol", reader)
        }
        if (quantity == null) {
            throw Util.missingProperty("quantity", "quantity", reader)
        }
        if (price == null) {
            throw Util.missingProperty("price", "price", reader)
        }
        if (side == null) {
            throw Util.missingProperty("side", "side", reader)
        }
        if (receipt == null) {
            throw Util.missingProperty("receipt", "receipt", reader)
        }
        if (receiptInfo == null) {
            throw Util.missingProperty("receiptInfo", "receiptInfo", reader)
        }
        // settled and transactionReceiptId are passed as null when they were absent or null.
        return CryptoTransactionDetailModel(id = id, created = created, settled = settled,
            symbol = symbol, quantity = quantity, price = price, side = side, receipt = receipt,
            receiptInfo = receiptInfo, transactionReceiptId = transactionReceiptId)
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter,
                        value: CryptoTransactionDetailModel?) {
        // Only a null top-level value is rejected; the optional string fields inside a non-null
        // model may still be null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every name is written even when its value is null; the order matches options.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("created")
        stringAdapter.toJson(writer, value.created)
        writer.name("settled")
        nullableStringAdapter.toJson(writer, value.settled)
        writer.name("symbol")
        stringAdapter.toJson(writer, value.symbol)
        writer.name("quantity")
        doubleAdapter.toJson(writer, value.quantity)
        writer.name("price")
        doubleAdapter.toJson(writer, value.price)
        writer.name("side")
        stringAdapter.toJson(writer, value.side)
        writer.name("receipt")
        cryptoTransactionReceiptAdapter.toJson(writer, value.receipt)
        writer.name("receiptInfo")
        cryptoTransactionReceiptInfoAdapter.toJson(writer, value.receiptInfo)
        writer.name("transactionReceiptId")
        nullableStringAdapter.toJson(writer, value.transactionReceiptId)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the model type, used when the adapter is printed.
     */
    override fun toString(): String {
        val sb: StringBuilder = StringBuilder(50).append("GeneratedJsonAdapter(")
            .append("CryptoTransactionDetailModel").append(')')
        return sb.toString()
    }
}
