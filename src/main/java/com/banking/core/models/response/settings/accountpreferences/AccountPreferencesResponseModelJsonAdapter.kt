/*
 * Converts AccountPreferencesResponseModel to and from JSON with Moshi across four keys. Three
 * nullable strings share one String adapter, and the preference list goes through an adapter that
 * Moshi builds for List<AccountPreferenceResponseModel>. fromJson starts each local at the model's
 * own default and overwrites it only when its key appears. It then calls the constructor with all
 * four values, so unlike the configuration adapter it needs no mask or reflection. toJson writes
 * the same four names in the same order.
 */
package com.banking.core.models.response.settings.accountpreferences

import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesResponseModel.AccountPreferenceResponseModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AccountPreferencesResponseModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AccountPreferencesResponseModel>() {
    /**
     * selectName returns the position in this list, so indexes 0 to 3 must match the when branches
     * in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("institutionUserId",
        "institutionId", "institutionUserType", "accountPreferences")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "institutionUserId")

    /**
     * The parameterized type keeps the element type, so Moshi picks an adapter for
     * AccountPreferenceResponseModel items rather than treating the list as untyped.
     */
    private val nullableListOfAccountPreferenceResponseModelAdapter:
            JsonAdapter<List<AccountPreferenceResponseModel>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    AccountPreferenceResponseModel::class.java), emptySet(), "accountPreferences")

    override fun fromJson(reader: JsonReader): AccountPreferencesResponseModel {
        // These starting values mirror the model defaults: a payload without institutionId keeps
        // the empty string, while "institutionId": null stores null.
        var institutionUserId: String? = ""
        var institutionId: String? = ""
        var institutionUserType: String? = ""
        var accountPreferences: List<AccountPreferenceResponseModel>? = mutableListOf()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> institutionUserId = nullableStringAdapter.fromJson(reader)
                1 -> institutionId = nullableStringAdapter.fromJson(reader)
                2 -> institutionUserType = nullableStringAdapter.fromJson(reader)
                3 -> accountPreferences =
                        nullableListOfAccountPreferenceResponseModelAdapter.fromJson(reader)
                else -> {
                    // Unknown keys make selectName return -1, and both the name and the value are
                    // skipped so the reader stays on the next entry.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AccountPreferencesResponseModel(
            institutionUserId,
            institutionId,
            institutionUserType,
            accountPreferences
        )
    }

    override fun toJson(writer: JsonWriter, value_: AccountPreferencesResponseModel?) {
        // A null top-level value is refused; wrapping the adapter with nullSafe() writes JSON null
        // instead.
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        // The name is written even for a null value, and Moshi's writer keeps or drops that null
        // pair according to its serializeNulls setting.
        writer.name("institutionUserId")
        nullableStringAdapter.toJson(writer, value_.institutionUserId)
        writer.name("institutionId")
        nullableStringAdapter.toJson(writer, value_.institutionId)
        writer.name("institutionUserType")
        nullableStringAdapter.toJson(writer, value_.institutionUserType)
        writer.name("accountPreferences")
        nullableListOfAccountPreferenceResponseModelAdapter.toJson(writer,
            value_.accountPreferences)
        writer.endObject()
    }

    /**
     * Capacity 53 is the 21-character prefix, the 31-character class name and ')'.
     */
    override fun toString(): String = buildString(53) {
        append("GeneratedJsonAdapter(").append("AccountPreferencesResponseModel")
        append(')')
    }
}
