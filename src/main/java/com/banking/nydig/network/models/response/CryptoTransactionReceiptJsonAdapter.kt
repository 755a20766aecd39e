/*
 * Reads and writes CryptoTransactionReceipt JSON objects through Moshi using four named fields.
 * fromJson walks the object's keys and matches each one by index against a fixed options table. It
 * stores the values in nullable locals and builds the receipt only after endObject, failing if
 * subtotal, fee or total is absent or null. toJson always writes all four keys in a fixed order,
 * and feesPercentage is written even when it is null.
 */
package com.banking.nydig.network.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CryptoTransactionReceiptJsonAdapter(moshi: Moshi) : JsonAdapter<CryptoTransactionReceipt>() {
    override fun toString(): String = "GeneratedJsonAdapter(CryptoTransactionReceipt)"

    /**
     * The positions 0 to 3 in this table are the branch numbers in fromJson's when, so reordering
     * the names would route values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("subtotal", "fee", "total", "feesPercentage")

    /**
     * This is a primitive double adapter, so a JSON null for subtotal, fee or total is rejected
     * through Util.unexpectedNull instead of being stored.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "subtotal")

    /**
     * Using the boxed type through javaObjectType lets feesPercentage come back as null.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(),
            "feesPercentage")

    override fun fromJson(reader: JsonReader): CryptoTransactionReceipt {
        reader.beginObject()
        var subtotal: Double? = null
        var fee: Double? = null
        var total: Double? = null
        var feesPercentage: Double? = null
        while (reader.hasNext()) {
            // selectName returns -1 for any key not in options. If a key repeats, the later value
            // overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> {
                    subtotal = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subtotal", "subtotal",
                            reader)
                }
                1 -> {
                    fee = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fee", "fee", reader)
                }
                2 -> {
                    total = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total", reader)
                }
                3 -> {
                    feesPercentage = nullableDoubleAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys that never appeared are only detected here, after the whole object has been
        // consumed; for example {"subtotal":1,"fee":0.5} fails with missingProperty for total.
        return CryptoTransactionReceipt(subtotal
                ?: throw Util.missingProperty("subtotal", "subtotal", reader), fee
                ?: throw Util.missingProperty("fee", "fee", reader), total
                ?: throw Util.missingProperty("total", "total", reader), feesPercentage)
    }

    override fun toJson(writer: JsonWriter, value: CryptoTransactionReceipt?) {
        if (value == null) {
            // A null receipt is refused here, so callers that need to write nulls must use a
            // nullSafe wrapper of this adapter.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("subtotal")
        doubleAdapter.toJson(writer, value.subtotal)
        writer.name("fee")
        doubleAdapter.toJson(writer, value.fee)
        writer.name("total")
        doubleAdapter.toJson(writer, value.total)
        writer.name("feesPercentage")
        nullableDoubleAdapter.toJson(writer, value.feesPercentage)
        writer.endObject()
    }
}
