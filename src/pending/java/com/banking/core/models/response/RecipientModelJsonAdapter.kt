package com.banking.core.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class RecipientModelJsonAdapter(moshi: Moshi) : JsonAdapter<RecipientModel>() {
    /**
     * Indices returned by selectName follow this order, so the when branches below must stay in
     * step with it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("accountType", "id",
            "nickName", "passCode", "accountId", "customerId", "fiCustomerId", "fiId", "email")

    /**
     * Serves accountType, customerId and email, which may be absent or JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "accountType")

    /**
     * Serves every required field, where a null read is rejected right after the call.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    override fun toString(): String = "GeneratedJsonAdapter(RecipientModel)"

    /**
     * Duplicate names overwrite earlier values, so the last occurrence of a field wins.
     */
    override fun fromJson(reader: JsonReader): RecipientModel {
        reader.beginObject()

        // All locals start null so that a field never seen can be told apart after the loop and
        // reported as missing.
        var accountType: String? = null
        var id: String? = null
        var nickName: String? = null
        var passCode: String? = null
        var accountId: String? = null
        var customerId: String? = null
        var fiCustomerId: String? = null
        var fiId: String? = null
        var email: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown name: skip it together with its value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> accountType = nullableStringAdapter.fromJson(reader)
                // An explicit JSON null for a required field fails here, before the object is
                // finished, rather than being reported as missing.
                1 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                            "id", reader)
                }
                2 -> {
                    nickName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nickName",
                            "nickName", reader)
                }
                3 -> {
                    passCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("passCode",
                            "passCode", reader)
                }
                4 -> {
                    accountId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accountId",
                            "accountId", reader)
                }
                5 -> customerId = nullableStringAdapter.fromJson(reader)
                6 -> {
                    fiCustomerId = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("fiCustomerId", "fiCustomerId",
                                    reader)
                }
                7 -> {
                    fiId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fiId",
                            "fiId", reader)
                }
                8 -> email = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Optional fields pass through as null when absent, while each required one throws naming
        // the first missing field in this order.
        return RecipientModel(
                accountType = accountType,
                id = id ?: throw Util.missingProperty("id", "id", reader),
                nickName = nickName ?: throw Util.missingProperty("nickName", "nickName",
                        reader),
                passCode = passCode ?: throw Util.missingProperty("passCode", "passCode",
                        reader),
                accountId = accountId ?: throw Util.missingProperty("accountId", "accountId",
                        reader),
                customerId = customerId,
                fiCustomerId = fiCustomerId ?: throw Util.missingProperty("fiCustomerId",
                        "fiCustomerId", reader),
                fiId = fiId ?: throw Util.missingProperty("fiId", "fiId", reader),
                email = email
        )
    }

    /**
     * Every field is written, including nulls for optional ones, in the same order as the options
     * table.
     */
    override fun toJson(writer: JsonWriter, value_: RecipientModel?) {
        // Null is refused here; a null-safe wrapper is needed to emit JSON null for the whole
        // object.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("accountType")
        nullableStringAdapter.toJson(writer, value_.accountType)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("nickName")
        stringAdapter.toJson(writer, value_.nickName)
        writer.name("passCode")
        stringAdapter.toJson(writer, value_.passCode)
        writer.name("accountId")
        stringAdapter.toJson(writer, value_.accountId)
        writer.name("customerId")
        nullableStringAdapter.toJson(writer, value_.customerId)
        writer.name("fiCustomerId")
        stringAdapter.toJson(writer, value_.fiCustomerId)
        writer.name("fiId")
        stringAdapter.toJson(writer, value_.fiId)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.endObject()
    }
}
