package com.banking.core.models.response.nydig.trading

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * All seven fields are required; parsing fails on the first null value, or after the object ends
 * if any key is absent.
 */
class CryptoUserAccountResponse_ResultJsonAdapter(moshi: Moshi) :
    JsonAdapter<CryptoUserAccountResponse.Result>() {
    /**
     * The order of these names sets the index numbers used in the when below; adding or moving one
     * needs the branches to change with it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "created",
        "status", "balance",
        "quantity", "assetSymbol",
        "assetName"
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Balance and quantity are read as whole numbers, so a fractional JSON number fails instead of
     * being rounded.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "balance")

    override fun fromJson(reader: JsonReader): CryptoUserAccountResponse.Result {
        var id: String? = null
        var created: String? = null
        var status: String? = null
        var balance: Long? = null
        var quantity: Long? = null
        var assetSymbol: String? = null
        var assetName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // A key that is present with a null value throws at once, naming the field.
                    id = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    created = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("created", "created", reader)
                }
                2 -> {
                    status = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                }
                3 -> {
                    balance = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("balance", "balance", reader)
                }
                4 -> {
                    quantity = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity", "quantity", reader)
                }
                5 -> {
                    assetSymbol = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("assetSymbol", "assetSymbol", reader)
                }
                6 -> {
                    assetName = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("assetName", "assetName", reader)
                }
                -1 -> {
                    // Unknown keys are skipped so that new server fields are tolerated.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run in parameter order, so when several keys are missing only "id" or the
        // first absent one is reported.
        return CryptoUserAccountResponse.Result(
            id ?: throw Util.missingProperty("id", "id", reader),
            created ?: throw Util.missingProperty("created", "created", reader),
            status ?: throw Util.missingProperty("status", "status", reader),
            balance ?: throw Util.missingProperty("balance", "balance", reader),
            quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
            assetSymbol ?: throw Util.missingProperty("assetSymbol", "assetSymbol", reader),
            assetName ?: throw Util.missingProperty("assetName", "assetName", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: CryptoUserAccountResponse.Result?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in a fixed order, and all of them are always present.
        writer.beginObject()
        writer.name("id")
        this.stringAdapter.toJson(writer, value.id)
        writer.name("created")
        this.stringAdapter.toJson(writer, value.created)
        writer.name("status")
        this.stringAdapter.toJson(writer, value.status)
        writer.name("balance")
        this.longAdapter.toJson(writer, value.balance)
        writer.name("quantity")
        this.longAdapter.toJson(writer, value.quantity)
        writer.name("assetSymbol")
        this.stringAdapter.toJson(writer, value.assetSymbol)
        writer.name("assetName")
        this.stringAdapter.toJson(writer, value.assetName)
        writer.endObject()

    }

    override fun toString(): String {
        // The 54 is just a starting capacity and does not cap the string.
        return buildString(54) {
            append("GeneratedJsonAdapter(")
            append("CryptoUserAccountResponse.Result")
            append(')')
        }
    }

}
