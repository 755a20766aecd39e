/*
 * Converts FeatureConfigsModel to and from JSON with Moshi, treating every field as a nullable
 * string. fromJson matches each key against a fixed name table and fills local variables, skips
 * any key it does not know, then builds the model. toJson writes all thirteen names back in that
 * same order. Neither direction enforces required fields; that check is left to the model's
 * isValidResponse.
 */
package com.banking.nydig.network.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FeatureConfigsModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FeatureConfigsModel>() {
    /**
     * selectName returns a name's position in this list, so the indexes in fromJson's when
     * branches depend on this order. Adding or reordering a name means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("fiName",
            "contactInfo", "vendorEsign", "generalLedgerAccountNumber", "learnMoreInfo",
            "taxInfo", "sourceUrl", "minBuyLimit", "maxBuyLimit", "callInfo", "vendorPrivacy",
            "fiAgreement" , "enableNydigSpeedBump")

    /**
     * This single adapter reads and writes all thirteen fields. It is created once per adapter
     * instance with no qualifier annotations.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "fiName")

    /**
     * Each key absent from the JSON leaves its variable null. If a key appears twice, the later
     * value wins because the assignment simply overwrites.
     */
    override fun fromJson(reader: JsonReader): FeatureConfigsModel {
        var fiName: String? = null
        var contactInfo: String? = null
        var vendorEsign: String? = null
        var generalLedgerAccountNumber: String? = null
        var learnMoreInfo: String? = null
        var taxInfo: String? = null
        var sourceUrl: String? = null
        var minBuyLimit: String? = null
        var maxBuyLimit: String? = null
        var callInfo: String? = null
        var vendorPrivacy: String? = null
        var fiAgreement: String? = null
        var enableNydigSpeedBump: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 to 12 selects a field. A name not in options yields -1.
            when (reader.selectName(options)) {
                0 -> fiName = nullableStringAdapter.fromJson(reader)
                1 -> contactInfo = nullableStringAdapter.fromJson(reader)
                2 -> vendorEsign = nullableStringAdapter.fromJson(reader)
                3 -> generalLedgerAccountNumber = nullableStringAdapter.fromJson(reader)
                4 -> learnMoreInfo = nullableStringAdapter.fromJson(reader)
                5 -> taxInfo = nullableStringAdapter.fromJson(reader)
                6 -> sourceUrl = nullableStringAdapter.fromJson(reader)
                7 -> minBuyLimit = nullableStringAdapter.fromJson(reader)
                8 -> maxBuyLimit = nullableStringAdapter.fromJson(reader)
                9 -> callInfo = nullableStringAdapter.fromJson(reader)
                10 -> vendorPrivacy = nullableStringAdapter.fromJson(reader)
                11 -> fiAgreement = nullableStringAdapter.fromJson(reader)
                12 -> enableNydigSpeedBump = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // An unknown name and its whole value, including a nested object or array, are
                    // consumed so the loop can move on to the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        // endObject must follow the loop, which ends when hasNext reports no more names. Only then
        // is the model built from whatever was collected.
        reader.endObject()
        return FeatureConfigsModel(
                fiName = fiName,
                contactInfo = contactInfo,
                vendorEsign = vendorEsign,
                generalLedgerAccountNumber = generalLedgerAccountNumber,
                learnMoreInfo = learnMoreInfo,
                taxInfo = taxInfo,
                sourceUrl = sourceUrl,
                minBuyLimit = minBuyLimit,
                maxBuyLimit = maxBuyLimit,
                callInfo = callInfo,
                vendorPrivacy = vendorPrivacy,
                fiAgreement = fiAgreement,
                enableNydigSpeedBump = enableNydigSpeedBump
        )
    }

    override fun toJson(writer: JsonWriter, model: FeatureConfigsModel?) {
        // Writing a null model at the top level throws instead of writing a JSON null. Callers
        // wanting null support must wrap the adapter with nullSafe.
        if (model == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All thirteen names are written on every call, even when a value is null. Whether a null
        // value shows up in the output or is dropped depends on the writer's serializeNulls
        // setting.
        with(writer) {
            beginObject()
            name("fiName")
            nullableStringAdapter.toJson(this, model.fiName)

            name("contactInfo")
            nullableStringAdapter.toJson(this, model.contactInfo)

            name("vendorEsign")
            nullableStringAdapter.toJson(this, model.vendorEsign)

            name("generalLedgerAccountNumber")
            nullableStringAdapter.toJson(this, model.generalLedgerAccountNumber)

            name("learnMoreInfo")
            nullableStringAdapter.toJson(this, model.learnMoreInfo)

            name("taxInfo")
            nullableStringAdapter.toJson(this, model.taxInfo)

            name("sourceUrl")
            nullableStringAdapter.toJson(this, model.sourceUrl)

            name("minBuyLimit")
            nullableStringAdapter.toJson(this, model.minBuyLimit)

            name("maxBuyLimit")
            nullableStringAdapter.toJson(this, model.maxBuyLimit)

            name("callInfo")
            nullableStringAdapter.toJson(this, model.callInfo)

            name("vendorPrivacy")
            nullableStringAdapter.toJson(this, model.vendorPrivacy)

            name("fiAgreement")
            nullableStringAdapter.toJson(this, model.fiAgreement)

            name("enableNydigSpeedBump")
            nullableStringAdapter.toJson(this, model.enableNydigSpeedBump)

            endObject()
        }
    }

    /**
     * The capacity 41 equals the output length: 21 characters for "GeneratedJsonAdapter(", 19 for
     * "FeatureConfigsModel" and 1 for ")".
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("FeatureConfigsModel").append(')')
    }
}
