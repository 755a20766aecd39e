/*
 * Converts AccountTransactionsModel to and from JSON with Moshi, using child adapters that are
 * fetched from the Moshi instance when the adapter is built. fromJson reads the object's keys in
 * one pass and matches each key by its position in options. It keeps the last value seen for each
 * key and skips unknown keys, then builds the model, failing if accountId or sortOrder is absent
 * or null. toJson writes all five keys in a fixed order and passes null values to the nullable
 * adapters.
 */
package com.banking.core.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AccountTransactionsModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AccountTransactionsModel>() {
    /**
     * Positions in this list are the case numbers in fromJson, so the names can't be reordered
     * without changing those cases; "transactionHistoryResponse" is the wire name for
     * transactionModel.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("accountId", "range",
            "sortOrder", "transactionHistoryResponse", "transactionsCount")

    /**
     * Shared by accountId and sortOrder, which are both non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "accountId")

    private val nullableRangeAdapter: JsonAdapter<AccountTransactionsModel.Range?> =
            moshi.adapter(AccountTransactionsModel.Range::class.java, emptySet(),
            "range")

    private val nullableListOfAccountTransactionModelAdapter:
            JsonAdapter<List<AccountTransactionModel>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            AccountTransactionModel::class.java), emptySet(), "transactionModel")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "transactionsCount")

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("AccountTransactionsModel").append(')') }

    override fun fromJson(reader: JsonReader): AccountTransactionsModel {
        var accountId: String? = null
        var range: AccountTransactionsModel.Range? = null
        var sortOrder: String? = null
        var transactionModel: List<AccountTransactionModel>? = null
        var transactionsCount: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null fails here with unexpectedNull; a missing key is caught later by
                // missingProperty when the model is built.
                0 -> accountId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accountId",
                        "accountId", reader)

                1 -> range = nullableRangeAdapter.fromJson(reader)
                2 -> sortOrder = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sortOrder",
                        "sortOrder", reader)

                3 -> transactionModel = nullableListOfAccountTransactionModelAdapter.fromJson(reader)
                4 -> transactionsCount = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Keys not in options give -1, and both the name and the value are skipped so
                    // that the reader lands on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key appears twice, the model gets the last value read.
        return AccountTransactionsModel(
                accountId = accountId ?: throw Util.missingProperty("accountId", "accountId",
                        reader),
                range = range,
                sortOrder = sortOrder ?: throw Util.missingProperty("sortOrder", "sortOrder", reader),
                transactionModel = transactionModel,
                transactionsCount = transactionsCount
        )
    }

    override fun toJson(writer: JsonWriter, value_: AccountTransactionsModel?) {
        if (value_ == null) {
            // A null model is rejected here instead of being written as JSON null; wrapping the
            // adapter with nullSafe() adds that handling.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("accountId")
        stringAdapter.toJson(writer, value_.accountId)
        writer.name("range")
        nullableRangeAdapter.toJson(writer, value_.range)
        writer.name("sortOrder")
        stringAdapter.toJson(writer, value_.sortOrder)
        writer.name("transactionHistoryResponse")
        nullableListOfAccountTransactionModelAdapter.toJson(writer, value_.transactionModel)
        writer.name("transactionsCount")
        nullableIntAdapter.toJson(writer, value_.transactionsCount)
        writer.endObject()
    }
}
