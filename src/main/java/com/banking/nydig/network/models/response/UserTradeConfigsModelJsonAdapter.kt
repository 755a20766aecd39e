/*
 * Maps UserTradeConfigsModel to and from a JSON object with four Boolean keys and one list key.
 * One Boolean adapter serves all four flags, and a separate adapter handles the list of
 * CheckingAccountsModel. Unknown keys are skipped on read, and absent ones stay null.
 */
package com.banking.nydig.network.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@Suppress("unused")
internal class UserTradeConfigsModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<UserTradeConfigsModel>() {
    /**
     * Each name's index here is its branch number in the when of fromJson, so the two must change
     * together.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("isBuyEligible",
            "isSellEligible",
            "hasValidAddress",
            "hasValidCheckingAccount",
            "checkingAccounts")

    /**
     * This adapter is shared by all four flags because they have the same type, and the field name
     * passed in names only isBuyEligible.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isBuyEligible")

    /**
     * A class literal cannot carry the element type, so List<CheckingAccountsModel> is built
     * explicitly to let Moshi pick the element adapter.
     */
    private val nullableListOfCheckingAccountsModelAdapter:
            JsonAdapter<List<CheckingAccountsModel>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            CheckingAccountsModel::class.java),
            emptySet(),
            "checkingAccounts")

    /**
     * For example, {"isBuyEligible": true, "extra": 1} gives isBuyEligible true, skips the extra
     * key and leaves the other four fields null.
     */
    override fun fromJson(reader: JsonReader): UserTradeConfigsModel {
        reader.beginObject()
        var isBuyEligible: Boolean? = null
        var isSellEligible: Boolean? = null
        var hasValidAddress: Boolean? = null
        var hasValidCheckingAccount: Boolean? = null
        var checkingAccounts: List<CheckingAccountsModel>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> isBuyEligible = nullableBooleanAdapter.fromJson(reader)
                1 -> isSellEligible = nullableBooleanAdapter.fromJson(reader)
                2 -> hasValidAddress = nullableBooleanAdapter.fromJson(reader)
                3 -> hasValidCheckingAccount = nullableBooleanAdapter.fromJson(reader)
                4 -> checkingAccounts = nullableListOfCheckingAccountsModelAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UserTradeConfigsModel(
            isBuyEligible = isBuyEligible,
            isSellEligible = isSellEligible,
            hasValidAddress = hasValidAddress,
            hasValidCheckingAccount = hasValidCheckingAccount,
            checkingAccounts = checkingAccounts,
        )
    }

    /**
     * A null model throws. Otherwise all five names are written in the order shown, and null
     * fields are still passed to their adapters.
     */
    override fun toJson(writer: JsonWriter, value: UserTradeConfigsModel?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isBuyEligible")
        nullableBooleanAdapter.toJson(writer, value.isBuyEligible)
        writer.name("isSellEligible")
        nullableBooleanAdapter.toJson(writer, value.isSellEligible)
        writer.name("hasValidAddress")
        nullableBooleanAdapter.toJson(writer, value.hasValidAddress)
        writer.name("hasValidCheckingAccount")
        nullableBooleanAdapter.toJson(writer, value.hasValidCheckingAccount)
        writer.name("checkingAccounts")
        nullableListOfCheckingAccountsModelAdapter.toJson(writer, value.checkingAccounts)
        writer.endObject()
    }

    /**
     * The capacity 43 matches the output length: 21 for the prefix, 21 for the class name and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("UserTradeConfigsModel").append(')')
    }
}
