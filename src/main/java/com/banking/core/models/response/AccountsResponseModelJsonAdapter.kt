/*
 * Converts AccountsResponseModel to and from JSON with Moshi, sharing one child adapter among
 * properties of the same type. fromJson reads keys in any order, skips unknown ones, and records
 * in mask0 which of the five defaulted properties (groupingVisible and the four lists) were
 * present. When all five are present it calls the primary constructor directly. Otherwise it calls
 * Kotlin's synthetic defaults constructor, cached in constructorRef after the first reflective
 * lookup, and passes mask0 so that the missing properties take their defaults. toJson writes every
 * property back under its wire name.
 */
package com.banking.core.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class AccountsResponseModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AccountsResponseModel>() {
    @Volatile
    private var constructorRef: Constructor<AccountsResponseModel>? = null

    /**
     * Positions here are the case numbers in fromJson and also the bit positions used in mask0;
     * for example, groupingVisible is at position 2 and clears bit 0x4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("label", "regdLabel",
            "groupingVisible", "groupingLabel", "viewOnlyMode", "groupingExternalAcctsLabel",
            "favorites", "otherAccounts", "externalAccounts", "utilities", "mxEnabled", "mxUrl",
            "primaryUser", "message")

    /**
     * One adapter serves all four label properties.
     */
    private val nullableLabelModelAdapter: JsonAdapter<LabelModel?> =
            moshi.adapter(LabelModel::class.java, emptySet(), "label")

    /**
     * Non-null primitive adapter for groupingVisible, so a JSON null is reported through
     * unexpectedNull instead of being accepted.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "groupingVisible")

    /**
     * Shared by viewOnlyMode, mxEnabled and primaryUser, which all accept JSON null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "viewOnlyMode")

    /**
     * Shared by favorites, otherAccounts and externalAccounts.
     */
    private val listOfAccountFeatureCardModelAdapter:
            JsonAdapter<List<AccountsResponseModel.AccountFeatureCardModel>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            AccountsResponseModel.AccountFeatureCardModel::class.java), emptySet(),
            "favorites")

    private val listOfActionModelAdapter: JsonAdapter<List<ActionModel>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ActionModel::class.java),
            emptySet(), "utilities")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "mxUrl")

    private val nullableMessageModelAdapter:
            JsonAdapter<AccountsResponseModel.MessageModel?> =
            moshi.adapter(AccountsResponseModel.MessageModel::class.java, emptySet(), "message")

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("AccountsResponseModel").append(')') }

    override fun fromJson(reader: JsonReader): AccountsResponseModel {
        var label: LabelModel? = null
        var regdLabel: LabelModel? = null
        // false is only a placeholder for a missing key: bit 0x4 then stays set, and the defaults
        // constructor replaces the value.
        var groupingVisible: Boolean = false
        var groupingLabel: LabelModel? = null
        var viewOnlyMode: Boolean? = null
        var groupingExternalAcctsLabel: LabelModel? = null
        // The four lists stay null when their keys are absent; that null is passed to the defaults
        // constructor, which substitutes the default because the matching bit is still set.
        var favorites: List<AccountsResponseModel.AccountFeatureCardModel>? = null
        var otherAccounts: List<AccountsResponseModel.AccountFeatureCardModel>? = null
        var externalAccounts: List<AccountsResponseModel.AccountFeatureCardModel>? = null
        var utilities: List<ActionModel>? = null
        var mxEnabled: Boolean? = null
        var mxUrl: String? = null
        var primaryUser: Boolean? = null
        var message: AccountsResponseModel.MessageModel? = null
        // Each cleared bit marks a parameter with a default value that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> label = nullableLabelModelAdapter.fromJson(reader)
                // The wire key regdLabel fills the regDDLabel constructor parameter.
                1 -> regdLabel = nullableLabelModelAdapter.fromJson(reader)
                2 -> {
                    // An explicit JSON null is an error and does not fall back to the default;
                    // only a missing key gets the default.
                    groupingVisible = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("groupingVisible",
                            "groupingVisible", reader)
                    // Bit n stands for the parameter at position n, so clearing 0x4 (bit 2) marks
                    // groupingVisible as supplied.
                    mask0 = mask0 and 0x4.inv()
                }

                3 -> groupingLabel = nullableLabelModelAdapter.fromJson(reader)
                4 -> viewOnlyMode = nullableBooleanAdapter.fromJson(reader)
                5 -> groupingExternalAcctsLabel = nullableLabelModelAdapter.fromJson(reader)
                6 -> {
                    favorites = listOfAccountFeatureCardModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("favorites",
                            "favorites", reader)
                    // Bits 0x40, 0x80, 0x100 and 0x200 are cleared the same way for favorites,
                    // otherAccounts, externalAccounts and utilities, which are parameters 6 to 9.
                    mask0 = mask0 and 0x40.inv()
                }

                7 -> {
                    otherAccounts = listOfAccountFeatureCardModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("otherAccounts",
                            "otherAccounts", reader)
                    mask0 = mask0 and 0x80.inv()
                }

                8 -> {
                    externalAccounts = listOfAccountFeatureCardModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("externalAccounts",
                            "externalAccounts", reader)
                    mask0 = mask0 and 0x100.inv()
                }

                9 -> {
                    utilities = listOfActionModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("utilities",
                            "utilities", reader)
                    mask0 = mask0 and 0x200.inv()
                }

                10 -> mxEnabled = nullableBooleanAdapter.fromJson(reader)
                11 -> mxUrl = nullableStringAdapter.fromJson(reader)
                12 -> primaryUser = nullableBooleanAdapter.fromJson(reader)
                13 -> message = nullableMessageModelAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are skipped, name and value together, so the loop resumes at
                    // the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -965 is -1 with the five defaulted bits cleared: 0x4+0x40+0x80+0x100+0x200 = 964, and -1
        // and 964.inv() = -965, so any missing defaulted key leaves a different mask; in this
        // branch every list was assigned a non-null value, so the casts succeed.
        if (mask0 == -965) {
            // All defaulted parameters were read, so the primary constructor can be used
            return AccountsResponseModel(
                    label = label,
                    regDDLabel = regdLabel,
                    groupingVisible = groupingVisible,
                    groupingLabel = groupingLabel,
                    viewOnlyMode = viewOnlyMode,
                    groupingExternalAcctsLabel = groupingExternalAcctsLabel,
                    favorites = favorites as List<AccountsResponseModel.AccountFeatureCardModel>,
                    otherAccounts = otherAccounts as List<AccountsResponseModel.AccountFeatureCardModel>,
                    externalAccounts = externalAccounts as List<AccountsResponseModel.AccountFeatureCardModel>,
                    utilities = utilities as List<ActionModel>,
                    mxEnabled = mxEnabled,
                    mxUrl = mxUrl,
                    primaryUser = primaryUser,
                    message = message
            )
        }
        // Some defaults are needed: go through the synthetic defaults constructor
        val localConstructor: Constructor<AccountsResponseModel> = this.constructorRef
                ?: AccountsResponseModel::class.java.getDeclaredConstructor(LabelModel::class.java,
                        LabelModel::class.java, Boolean::class.javaPrimitiveType, LabelModel::class.java,
                        Boolean::class.javaObjectType, LabelModel::class.java, List::class.java,
                        List::class.java, List::class.java, List::class.java, Boolean::class.javaObjectType,
                        String::class.java, Boolean::class.javaObjectType,
                        AccountsResponseModel.MessageModel::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The mask tells the synthetic constructor which parameters to default: JSON without
        // favorites leaves bit 0x40 set, so favorites gets its default while the other parameters
        // use the values read. The trailing null fills the DEFAULT_CONSTRUCTOR_MARKER slot.
        return localConstructor.newInstance(label, regdLabel, groupingVisible, groupingLabel, viewOnlyMode,
                groupingExternalAcctsLabel, favorites, otherAccounts, externalAccounts, utilities, mxEnabled,
                mxUrl, primaryUser, message, mask0, null)
    }

    /**
     * Writes all fourteen keys in the same order as options, sending nullable properties through
     * adapters that allow null; a null model throws.
     */
    override fun toJson(writer: JsonWriter, value_: AccountsResponseModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("label")
        nullableLabelModelAdapter.toJson(writer, value_.label)
        writer.name("regdLabel")
        // regDDLabel is written under the wire name regdLabel, matching what fromJson reads.
        nullableLabelModelAdapter.toJson(writer, value_.regDDLabel)
        writer.name("groupingVisible")
        booleanAdapter.toJson(writer, value_.groupingVisible)
        writer.name("groupingLabel")
        nullableLabelModelAdapter.toJson(writer, value_.groupingLabel)
        writer.name("viewOnlyMode")
        nullableBooleanAdapter.toJson(writer, value_.viewOnlyMode)
        writer.name("groupingExternalAcctsLabel")
        nullableLabelModelAdapter.toJson(writer, value_.groupingExternalAcctsLabel)
        writer.name("favorites")
        listOfAccountFeatureCardModelAdapter.toJson(writer, value_.favorites)
        writer.name("otherAccounts")
        listOfAccountFeatureCardModelAdapter.toJson(writer, value_.otherAccounts)
        writer.name("externalAccounts")
        listOfAccountFeatureCardModelAdapter.toJson(writer, value_.externalAccounts)
        writer.name("utilities")
        listOfActionModelAdapter.toJson(writer, value_.utilities)
        writer.name("mxEnabled")
        nullableBooleanAdapter.toJson(writer, value_.mxEnabled)
        writer.name("mxUrl")
        nullableStringAdapter.toJson(writer, value_.mxUrl)
        writer.name("primaryUser")
        nullableBooleanAdapter.toJson(writer, value_.primaryUser)
        writer.name("message")
        nullableMessageModelAdapter.toJson(writer, value_.message)
        writer.endObject()
    }
}
