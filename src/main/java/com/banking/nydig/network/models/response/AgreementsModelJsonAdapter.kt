/*
 * Converts AgreementsModel to and from JSON using the upper-case wire names, which map to the
 * camel-case properties. All three fields are required. A missing key or a null value makes
 * fromJson throw, and toJson rejects a null model.
 */
package com.banking.nydig.network.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

@Suppress("unused")
class AgreementsModelJsonAdapter(moshi: Moshi) : JsonAdapter<AgreementsModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("TERMS_AND_CONDITIONS",
        "PRIVACY_POLICY", "ESIGN_CONSENT")

    /**
     * A single string adapter reads and writes all three fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "termsAndConditions")

    /**
     * The capacity of 37 is the length of "GeneratedJsonAdapter(AgreementsModel)": 21 + 15 + 1
     * characters.
     */
    override fun toString(): String = StringBuilder(37)
            .append("GeneratedJsonAdapter(").append("AgreementsModel").append(')').toString()

    override fun fromJson(reader: JsonReader): AgreementsModel {
        reader.beginObject()
        var termsAndConditions: String? = null
        var privacyPolicy: String? = null
        var esignConsent: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Errors carry both the property name and the JSON key, so a failure names the
                // wire field that was null.
                0 -> termsAndConditions = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("termsAndConditions", "TERMS_AND_CONDITIONS", reader)
                1 -> privacyPolicy = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("privacyPolicy", "PRIVACY_POLICY", reader)
                2 -> esignConsent = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("esignConsent", "ESIGN_CONSENT", reader)
                -1 -> {
                    // Any other key is skipped with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The object is closed first, and only then are missing fields checked.
        reader.endObject()
        // Each field left null was never sent, and the first one in this order is reported.
        return AgreementsModel(
                termsAndConditions = termsAndConditions ?: throw Util.missingProperty("termsAndConditions", "TERMS_AND_CONDITIONS", reader),
                privacyPolicy = privacyPolicy ?: throw Util.missingProperty("privacyPolicy", "PRIVACY_POLICY", reader),
                esignConsent = esignConsent ?: throw Util.missingProperty("esignConsent", "ESIGN_CONSENT", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AgreementsModel?) {
        // To write a null model, wrap the adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes back under the upper-case names, so that output read by fromJson gives the same
        // model.
        writer.beginObject()
        writer.name("TERMS_AND_CONDITIONS")
        stringAdapter.toJson(writer, value_.termsAndConditions)
        writer.name("PRIVACY_POLICY")
        stringAdapter.toJson(writer, value_.privacyPolicy)
        writer.name("ESIGN_CONSENT")
        stringAdapter.toJson(writer, value_.esignConsent)
        writer.endObject()
    }
}
