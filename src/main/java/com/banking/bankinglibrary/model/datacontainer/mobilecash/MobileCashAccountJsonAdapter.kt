/*
 * Converts MobileCashAccount to and from a JSON object with Moshi's streaming reader and writer.
 * fromJson matches each key against a fixed options table and collects the values into nullable
 * locals. It builds the account only after the object closes, so all eight keys must appear, each
 * with a non-null value. toJson writes the same eight keys in the table's order through two shared
 * delegate adapters, one for strings and one for the status enum. Only id and status have JSON
 * names that differ from their Kotlin names.
 */
package com.banking.bankinglibrary.model.datacontainer.mobilecash

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MobileCashAccountJsonAdapter(moshi: Moshi) : JsonAdapter<MobileCashAccount>() {

    /**
     * The order of these names fixes the index that selectName returns, and the when branches
     * below depend on that index. Inserting a name in the middle shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("mobileCashAccountId",
            "institutionId", "institutionUserId", "mobileCashCustomerId", "accountType",
            "accountNumber", "maskedAccountNumber", "mobileCashAccountStatus")
    /**
     * One String adapter serves all seven string properties. The "id" argument is only the name
     * Moshi uses in its error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "id")
    private val mobileCashAccountStatusAdapter: JsonAdapter<MobileCashAccountStatus> = moshi
            .adapter(MobileCashAccountStatus::class.java, emptySet(), "status")

    override fun fromJson(reader: JsonReader): MobileCashAccount {
        // Each local starts as null, so after the loop a key that never appeared can be told apart
        // from one that did.
        var id: String? = null
        var institutionId: String? = null
        var institutionUserId: String? = null
        var mobileCashCustomerId: String? = null
        var accountType: String? = null
        var accountNumber: String? = null
        var maskedAccountNumber: String? = null
        var status: MobileCashAccountStatus? = null
        reader.beginObject()
        // If a key repeats, the later value overwrites the earlier one.
        loop@ while (reader.hasNext()) {
            // selectName returns the position of a matched name in options, or -1 for any key not
            // listed there.
            when (reader.selectName(options)) {
                // An explicit JSON null for a known key throws at once, naming both the Kotlin
                // property and the JSON key. For example, {"mobileCashAccountId": null} is
                // reported as property id at key mobileCashAccountId.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("id",
                                "mobileCashAccountId", reader)
                1 -> institutionId = stringAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("institutionId", "institutionId", reader)
                2 -> institutionUserId = stringAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("institutionUserId", "institutionUserId", reader)
                3 -> mobileCashCustomerId = stringAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("mobileCashCustomerId", "mobileCashCustomerId", reader)
                4 -> accountType = stringAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("accountType", "accountType", reader)
                5 -> accountNumber = stringAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("accountNumber", "accountNumber", reader)
                6 -> maskedAccountNumber = stringAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("maskedAccountNumber", "maskedAccountNumber", reader)
                7 -> status = mobileCashAccountStatusAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("status", "mobileCashAccountStatus", reader)
                -1 -> {
                    // Unknown keys are consumed together with their values and then ignored, so
                    // extra fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required keys are checked only after the whole object is read. The first absent key in
        // constructor order throws, so an object that lacks both accountType and status is
        // reported as missing accountType.
        return MobileCashAccount(
                id ?: throw Util.missingProperty("id", "mobileCashAccountId", reader),
                institutionId ?: throw Util.missingProperty("institutionId", "institutionId", reader),
                institutionUserId ?: throw Util.missingProperty("institutionUserId", "institutionUserId", reader),
                mobileCashCustomerId ?: throw Util.missingProperty("mobileCashCustomerId",
                        "mobileCashCustomerId", reader),
                accountType ?: throw Util.missingProperty("accountType", "accountType", reader),
                accountNumber ?: throw Util.missingProperty("accountNumber", "accountNumber", reader),
                maskedAccountNumber ?: throw Util.missingProperty("maskedAccountNumber", "maskedAccountNumber",
                        reader),
                status ?: throw Util.missingProperty("status", "mobileCashAccountStatus", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: MobileCashAccount?) {
        // A null value is refused here. Nullable values need the nullSafe wrapper named in the
        // message.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written under its JSON name rather than its Kotlin name, so fromJson
        // reads the output back into an equal account.
        writer.beginObject()
        writer.name("mobileCashAccountId")
        stringAdapter.toJson(writer, value_.id)
        writer.name("institutionId")
        stringAdapter.toJson(writer, value_.institutionId)
        writer.name("institutionUserId")
        stringAdapter.toJson(writer, value_.institutionUserId)
        writer.name("mobileCashCustomerId")
        stringAdapter.toJson(writer, value_.mobileCashCustomerId)
        writer.name("accountType")
        stringAdapter.toJson(writer, value_.accountType)
        writer.name("accountNumber")
        stringAdapter.toJson(writer, value_.accountNumber)
        writer.name("maskedAccountNumber")
        stringAdapter.toJson(writer, value_.maskedAccountNumber)
        writer.name("mobileCashAccountStatus")
        mobileCashAccountStatusAdapter.toJson(writer, value_.status)
        writer.endObject()
    }

    override fun toString(): String {
        // Produces "GeneratedJsonAdapter(MobileCashAccount)". The capacity of 39 is exactly that
        // length: 21 characters for the prefix, 17 for the class name and 1 for the closing
        // parenthesis.
        return StringBuilder(39).apply { append("GeneratedJsonAdapter(") }
                .append("MobileCashAccount").append(')').toString()
    }
}
