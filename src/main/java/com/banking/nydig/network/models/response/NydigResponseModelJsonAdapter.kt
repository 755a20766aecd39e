/*
 * Turns a JSON object into NydigResponseModel and back by matching six fixed key names and handing
 * each value to the adapter Moshi supplies for that section's type. The key table and the six
 * adapters are built once per instance and shared by fromJson and toJson. Reading tolerates
 * missing, repeated and unknown keys, while writing rejects a null model.
 */
package com.banking.nydig.network.models.response

import com.banking.nydig.flow.registration.models.RegistrationWidgetModel
import com.banking.nydig.flow.trade.models.TradingWidgetModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi finds and creates this class by name when asked for a NydigResponseModel adapter, so
 * nothing in the code calls it directly.
 */
@Suppress("unused")
internal class NydigResponseModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<NydigResponseModel>() {
    /**
     * A name's position in this list is the index selectName returns, and the when branches in
     * fromJson rely on it, so inserting a name means renumbering those branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("tradeWidgetConfigs",
            "featureConfigs",
            "regWidgetConfigs",
            "userRegConfigs",
            "userTradeConfigs",
            "agreements")

    /**
     * Each section's adapter is looked up once from the shared Moshi instance when this adapter is
     * built, so a lookup failure shows up at construction rather than on the first parse.
     */
    private val nullableTradingWidgetModelAdapter: JsonAdapter<TradingWidgetModel?> =
        moshi.adapter(TradingWidgetModel::class.java, emptySet(), "tradeWidgetConfigs")

    private val nullableFeatureConfigsModelAdapter: JsonAdapter<FeatureConfigsModel?> =
        moshi.adapter(FeatureConfigsModel::class.java, emptySet(), "featureConfigs")

    private val nullableRegistrationWidgetModelAdapter: JsonAdapter<RegistrationWidgetModel?> =
        moshi.adapter(RegistrationWidgetModel::class.java, emptySet(), "regWidgetConfigs")

    private val nullableUserRegConfigsModelAdapter: JsonAdapter<UserRegConfigsModel?> =
        moshi.adapter(UserRegConfigsModel::class.java, emptySet(), "userRegConfigs")

    private val nullableUserTradeConfigsModelAdapter: JsonAdapter<UserTradeConfigsModel?> =
        moshi.adapter(UserTradeConfigsModel::class.java, emptySet(), "userTradeConfigs")

    private val nullableAgreementsModelAdapter: JsonAdapter<AgreementsModel?> =
        moshi.adapter(AgreementsModel::class.java, emptySet(), "agreements")

    /**
     * Fields start null and stay null when their key is absent, and a key that appears twice keeps
     * its later value.
     */
    override fun fromJson(reader: JsonReader): NydigResponseModel {
        reader.beginObject()
        var tradeWidgetConfigs: TradingWidgetModel? = null
        var featureConfigs: FeatureConfigsModel? = null
        var regWidgetConfigs: RegistrationWidgetModel? = null
        var userRegConfigs: UserRegConfigsModel? = null
        var userTradeConfigs: UserTradeConfigsModel? = null
        var agreements: AgreementsModel? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> tradeWidgetConfigs = nullableTradingWidgetModelAdapter.fromJson(reader)
                1 -> featureConfigs = nullableFeatureConfigsModelAdapter.fromJson(reader)
                2 -> regWidgetConfigs = nullableRegistrationWidgetModelAdapter.fromJson(reader)
                3 -> userRegConfigs = nullableUserRegConfigsModelAdapter.fromJson(reader)
                4 -> userTradeConfigs = nullableUserTradeConfigsModelAdapter.fromJson(reader)
                5 -> agreements = nullableAgreementsModelAdapter.fromJson(reader)
                -1 -> {
                    // A key not in options is dropped together with its whole value, nested
                    // objects included, so reading resumes at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so the reader is left just past this object for the caller.
        reader.endObject()
        return NydigResponseModel(
            tradeWidgetConfigs = tradeWidgetConfigs,
            featureConfigs = featureConfigs,
            regWidgetConfigs = regWidgetConfigs,
            userRegConfigs = userRegConfigs,
            userTradeConfigs = userTradeConfigs,
            agreements = agreements)
    }

    /**
     * Throws for a null model instead of writing JSON null. Otherwise every name is written in
     * declaration order, and each value goes through its section adapter even when it is null.
     */
    override fun toJson(writer: JsonWriter, value: NydigResponseModel?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tradeWidgetConfigs")
        nullableTradingWidgetModelAdapter.toJson(writer, value.tradeWidgetConfigs)
        writer.name("featureConfigs")
        nullableFeatureConfigsModelAdapter.toJson(writer, value.featureConfigs)
        writer.name("regWidgetConfigs")
        nullableRegistrationWidgetModelAdapter.toJson(writer, value.regWidgetConfigs)
        writer.name("userRegConfigs")
        nullableUserRegConfigsModelAdapter.toJson(writer, value.userRegConfigs)
        writer.name("userTradeConfigs")
        nullableUserTradeConfigsModelAdapter.toJson(writer, value.userTradeConfigs)
        writer.name("agreements")
        nullableAgreementsModelAdapter.toJson(writer, value.agreements)
        writer.endObject()
    }

    /**
     * The capacity 40 is the exact length of the text: 21 characters for the prefix, 18 for the
     * class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("NydigResponseModel").append(')')
    }
}
