/*
 * Converts CheckingAccountsModel to and from a JSON object by matching keys against a fixed name
 * table. fromJson collects each field into a nullable local while scanning the object, and builds
 * the model only after the object is fully consumed. A JSON null raises an error as soon as it is
 * read, while an absent key raises an error only at build time. Both errors name the property and
 * its JSON key. toJson writes all six fields in table order and rejects a null model.
 */
package com.banking.nydig.network.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class CheckingAccountsModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CheckingAccountsModel>() {

    /**
     * The order here matches the when branches in fromJson: selectName returns 0 for "accountId"
     * through 5 for "closed", and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "accountId",
        "accountNumber",
        "availableBalance",
        "ownershipType",
        "accountName",
        "closed"
    )

    /**
     * One String adapter is shared by all four string fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet<Annotation>(), "accountId")

    /**
     * javaPrimitiveType is never null for Double, so the !! cannot throw.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.javaPrimitiveType!!, emptySet<Annotation>(), "availableBalance")

    /**
     * javaPrimitiveType is never null for Boolean, so the !! cannot throw.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType!!, emptySet<Annotation>(), "isClosed")

    override fun fromJson(reader: JsonReader): CheckingAccountsModel {
        var _reader = reader
        _reader.beginObject()

        // Null means the key has not been seen yet; if a key appears twice, the later value
        // overwrites the earlier one.
        var accountId: String? = null
        var accountNumber: String? = null
        var availableBalance: Double? = null
        var ownershipType: String? = null
        var accountName: String? = null
        var isClosed: Boolean? = null
        while (_reader.hasNext()) {
            when (_reader.selectName(options)) {
                // An explicit JSON null fails here at once, rather than being treated as an absent
                // key.
                0 -> accountId = stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("accountId", "accountId", _reader)

                1 -> accountNumber = stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("accountNumber", "accountNumber", _reader)

                2 -> availableBalance = doubleAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("availableBalance", "availableBalance", _reader)

                3 -> ownershipType = stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("ownershipType", "ownershipType", _reader)

                4 -> accountName = stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("accountName", "accountName", _reader)

                // The error reports the Kotlin name isClosed together with the JSON key closed,
                // because the two differ.
                5 -> isClosed = booleanAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("isClosed", "closed", _reader)

                -1 -> {
                    // Unknown name, skip it.
                    _reader.skipName()
                    // When selectName returns -1 it leaves the name unread, so both the name and
                    // its value must be consumed before the next hasNext.
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()

        // Missing keys are detected only here, after the whole object is read; for example, an
        // object without "closed" fails for isClosed/closed even if the other five fields parsed.
        return CheckingAccountsModel(
            accountId = accountId ?: throw Util.missingProperty("accountId", "accountId", _reader),
            accountNumber = accountNumber ?: throw Util.missingProperty("accountNumber", "accountNumber", _reader),
            availableBalance = availableBalance ?: throw Util.missingProperty("availableBalance", "availableBalance", _reader),
            ownershipType = ownershipType ?: throw Util.missingProperty("ownershipType", "ownershipType", _reader),
            accountName = accountName ?: throw Util.missingProperty("accountName", "accountName", _reader),
            isClosed = isClosed ?: throw Util.missingProperty("isClosed", "closed", _reader)
        )
    }

    /**
     * A null model throws, so a nullable value must go through nullSafe() as the message says.
     */
    override fun toJson(writer: JsonWriter, value: CheckingAccountsModel?) {
        value?.let {
            with(writer) {
                beginObject()
                name("accountId")
                stringAdapter.toJson(this, value.accountId)
                name("accountNumber")
                stringAdapter.toJson(this, value.accountNumber)
                name("availableBalance")
                doubleAdapter.toJson(this, value.availableBalance)
                name("ownershipType")
                stringAdapter.toJson(this, value.ownershipType)
                name("accountName")
                stringAdapter.toJson(this, value.accountName)
                name("closed")
                booleanAdapter.toJson(this, value.isClosed)
                endObject()
            }
        } ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
    }

    /**
     * The capacity is exactly the output length: "GeneratedJsonAdapter(" is 21 characters,
     * "CheckingAccountsModel" is 21 and ")" is 1, for 43.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("CheckingAccountsModel").append(')')
    }
}
