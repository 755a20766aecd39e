/*
 * Reads and writes AccountPreferencesConfigurationResponseModel as JSON with Moshi, using one
 * "configs" key that a delegate adapter from the Moshi instance handles. fromJson notes in a bit
 * mask whether that key appeared. It then builds the model through its ordinary constructor when
 * the key was present, or otherwise through a constructor looked up by reflection that applies the
 * model's parameter defaults. That constructor is looked up on first need and cached for later
 * calls.
 */
package com.banking.core.models.response.settings.accountpreferences

import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesConfigurationResponseModel.Configs
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class AccountPreferencesConfigurationResponseModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AccountPreferencesConfigurationResponseModel>() {
    /**
     * Volatile so a lookup stored by one thread is seen by others; if two threads race, the worst
     * case is that the lookup runs twice.
     */
    @Volatile
    private var constructorRef: Constructor<AccountPreferencesConfigurationResponseModel>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("configs")

    private val nullableConfigsAdapter: JsonAdapter<Configs?> =
        moshi.adapter(Configs::class.java, emptySet(), "configs")

    override fun fromJson(reader: JsonReader): AccountPreferencesConfigurationResponseModel {
        var configs: Configs? = null
        // A set bit means the matching parameter was not read, so -1 marks every parameter as
        // missing.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    configs = nullableConfigsAdapter.fromJson(reader)
                    // Reading "configs" clears bit 0 even when its JSON value is null, giving -1
                    // and not 1 = -2, so an explicit null replaces the default.
                    mask = mask and 1.inv()
                }
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2 means the only parameter was supplied, so the plain constructor is used and no
        // reflection is needed.
        if (mask == -2) {
            return AccountPreferencesConfigurationResponseModel(
                configs
            )
        }
        // Fields missing from the JSON get the model's default values through the synthetic constructor
        val localConstructor = constructorRef
            ?: AccountPreferencesConfigurationResponseModel::class.java.getDeclaredConstructor(
                Configs::class.java, Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java
            ).also { constructorRef = it }
        // The mask tells the synthetic constructor which parameters to default; with -1, configs
        // gets the model's default instead of the local null.
        return localConstructor.newInstance(configs, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: AccountPreferencesConfigurationResponseModel?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("configs")
        nullableConfigsAdapter.toJson(writer, value_.configs)
        writer.endObject()
    }

    /**
     * Capacity 66 is the 21-character prefix, the 44-character class name and the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(66) {
        append("GeneratedJsonAdapter(").append("AccountPreferencesConfigurationResponseModel")
        append(')')
    }
}
