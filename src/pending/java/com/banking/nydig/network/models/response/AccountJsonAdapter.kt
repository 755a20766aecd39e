package com.banking.nydig.network.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

@Suppress("unused")
class AccountJsonAdapter(moshi: Moshi) : JsonAdapter<Account>() {
    /**
     * Names here must match the JSON keys exactly, and their positions are the numbers matched in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "created", "status", "balance",
        "quantity", "assetSymbol", "assetName")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Boxed Double so a JSON null surfaces as null and can be rejected instead of crashing on
     * unboxing.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
        "balance")

    /**
     * The capacity is the length of the finished string, "GeneratedJsonAdapter(Account)" being 29
     * characters.
     */
    override fun toString(): String = StringBuilder(29)
            .append("GeneratedJsonAdapter(").append("Account").append(')')
            .toString()

    override fun fromJson(reader: JsonReader): Account {
        reader.beginObject()
        var id: String? = null
        var created: String? = null
        var status: String? = null
        var balance: Double? = null
        var quantity: Double? = null
        var assetSymbol: String? = null
        var assetName: String? = null
        while (reader.hasNext()) {
            // Indexes follow the order of names in options; reordering that list without
            // renumbering these branches would assign values to the wrong fields.
            when (reader.selectName(options)) {
                // A JSON null for a present key fails here; an absent key fails later in the
                // constructor call.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> created = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("created", "created", reader)
                2 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                3 -> balance = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("balance", "balance", reader)
                4 -> quantity = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity", "quantity", reader)
                5 -> assetSymbol = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("assetSymbol", "assetSymbol", reader)
                6 -> assetName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("assetName", "assetName", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are only detected after the whole object is read, naming the first absent
        // property in parameter order.
        return Account(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                created = created ?: throw Util.missingProperty("created", "created", reader),
                status = status ?: throw Util.missingProperty("status", "status", reader),
                balance = balance ?: throw Util.missingProperty("balance", "balance", reader),
                quantity = quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
                assetSymbol = assetSymbol ?: throw Util.missingProperty("assetSymbol", "assetSymbol", reader),
                assetName = assetName ?: throw Util.missingProperty("assetName", "assetName", reader)
        )
    }

    /**
     * Rejects a null Account; callers wanting null output must wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: Account?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("created")
        stringAdapter.toJson(writer, value_.created)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("balance")
        doubleAdapter.toJson(writer, value_.balance)
        writer.name("quantity")
        doubleAdapter.toJson(writer, value_.quantity)
        writer.name("assetSymbol")
        stringAdapter.toJson(writer, value_.assetSymbol)
        writer.name("assetName")
        stringAdapter.toJson(writer, value_.assetName)
        writer.endObject()
    }
}
