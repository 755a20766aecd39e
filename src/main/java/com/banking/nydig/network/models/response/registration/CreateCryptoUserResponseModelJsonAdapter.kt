/*
 * Converts a JSON object to and from CreateCryptoUserResponseModel with Moshi. fromJson walks the
 * object's keys once and matches each against the options table by index. It decodes values
 * through the String, Address or List<Account> adapters built in the constructor and keeps them in
 * nullable locals until the object closes. Only then is the model built, so all nine fields must
 * have appeared. toJson writes the fields back in a fixed order with the same adapters and JSON
 * names.
 */
package com.banking.nydig.network.models.response.registration

import com.banking.nydig.network.models.response.Account
import com.banking.nydig.network.models.response.Address
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CreateCryptoUserResponseModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CreateCryptoUserResponseModel>() {
    /**
     * Key order here fixes the indexes returned by selectName, so the branches in fromJson must
     * keep the same numbering; for example "address" is index 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "institutionUserId",
            "institutionId", "legalName", "preferredName", "address", "accounts", "email", "phone")

    /**
     * One String adapter is shared by all seven string fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "id")

    private val addressAdapter: JsonAdapter<Address> =
            moshi.adapter<Address>(Address::class.java, emptySet(), "address")

    /**
     * Built from a parameterized List<Account> type so that Moshi resolves the element adapter for
     * Account.
     */
    private val listOfAccountAdapter: JsonAdapter<List<Account>> =
            moshi.adapter<List<Account>>(Types.newParameterizedType(List::class.java, Account::class.java),
            emptySet(), "accounts")

    override fun fromJson(reader: JsonReader): CreateCryptoUserResponseModel {
        // Each field starts null so that the end of fromJson can tell an absent key from a present
        // one.
        var id: String? = null
        var institutionUserID: String? = null
        var institutionID: String? = null
        var legalName: String? = null
        var preferredName: String? = null
        var address: Address? = null
        var accounts: List<Account>? = null
        var email: String? = null
        var phone: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of a known key or -1 for any other key; if a key
            // repeats, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                // A key present with JSON null fails at once through unexpectedNull, which names
                // both the Kotlin property and the JSON key, rather than waiting for the missing
                // check below.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 -> institutionUserID = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("institutionUserID", "institutionUserId", reader)
                2 -> institutionID = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("institutionID", "institutionId", reader)
                3 -> legalName = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("legalName", "legalName", reader)
                4 -> preferredName = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("preferredName", "preferredName", reader)
                5 -> address = addressAdapter.fromJson(reader) ?: throw Util.unexpectedNull("address",
                        "address", reader)
                6 -> accounts = listOfAccountAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("accounts", "accounts", reader)
                7 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email",
                        "email", reader)
                8 -> phone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone",
                        "phone", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, including nested objects or arrays, so
                    // extra fields in the response do not break parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any field that was never seen raises missingProperty here; for example, a body lacking
        // "phone" fails even if the other eight fields parsed.
        return CreateCryptoUserResponseModel(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                institutionUserID = institutionUserID ?: throw Util.missingProperty("institutionUserID",
                        "institutionUserId", reader),
                institutionID = institutionID ?: throw Util.missingProperty("institutionID",
                        "institutionId", reader),
                legalName = legalName ?: throw Util.missingProperty("legalName", "legalName", reader),
                preferredName = preferredName ?: throw Util.missingProperty("preferredName",
                        "preferredName", reader),
                address = address ?: throw Util.missingProperty("address", "address", reader),
                accounts = accounts ?: throw Util.missingProperty("accounts", "accounts", reader),
                email = email ?: throw Util.missingProperty("email", "email", reader),
                phone = phone ?: throw Util.missingProperty("phone", "phone", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CreateCryptoUserResponseModel?) {
        // Writing null is refused; callers needing nullable output must wrap the adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Fields are written with their JSON names, so institutionUserID goes out as
        // "institutionUserId".
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("institutionUserId")
        stringAdapter.toJson(writer, value_.institutionUserID)
        writer.name("institutionId")
        stringAdapter.toJson(writer, value_.institutionID)
        writer.name("legalName")
        stringAdapter.toJson(writer, value_.legalName)
        writer.name("preferredName")
        stringAdapter.toJson(writer, value_.preferredName)
        writer.name("address")
        addressAdapter.toJson(writer, value_.address)
        writer.name("accounts")
        listOfAccountAdapter.toJson(writer, value_.accounts)
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("phone")
        stringAdapter.toJson(writer, value_.phone)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 51 is the exact length: 21 characters of "GeneratedJsonAdapter(", 29 of the
        // model name and 1 for the closing parenthesis.
        return buildString(51) {
            append("GeneratedJsonAdapter(").append("CreateCryptoUserResponseModel")
                    .append(')')
        }
    }
}
