/*
 * Converts SubscriptionsModel to and from a JSON object with the keys "subscriptions" and
 * "success" using Moshi. Reading makes one pass over the object, matches each name against the
 * prebuilt options and hands each value to the list adapter or the boolean adapter. Writing emits
 * both keys in a fixed order. "success" must be present and non-null, while "subscriptions" may be
 * absent or null.
 */
package com.banking.core.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SubscriptionsModelJsonAdapter(moshi: Moshi) : JsonAdapter<SubscriptionsModel>() {
    /**
     * The order of these names fixes the indexes that selectName returns: 0 for subscriptions and
     * 1 for success.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("subscriptions", "success")
    private val nullableListOfSubscriptionModelAdapter: JsonAdapter<List<SubscriptionModel>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
            SubscriptionModel::class.java), emptySet(), "subscriptions")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
            "success")
    override fun toString(): String = "GeneratedJsonAdapter(SubscriptionsModel)"

    override fun fromJson(reader: JsonReader): SubscriptionsModel {
        reader.beginObject()
        var subscriptions: List<SubscriptionModel>? = null
        // Null here means "not read yet", which the check at construction relies on.
        var success: Boolean? = null
        while(reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // -1 means an unknown key, so both its name and value are skipped to reach the
                    // next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> subscriptions = nullableListOfSubscriptionModelAdapter.fromJson(reader)
                // An explicit JSON null for "success" fails here instead of being treated as
                // absent.
                1 -> success = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("success", "success", reader)
            }
        }
        reader.endObject()
        // A missing "success" key throws, but a missing "subscriptions" key yields null.
        return SubscriptionsModel(
                subscriptions = subscriptions,
                success = success ?: throw Util.missingProperty("success", "success", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: SubscriptionsModel?) {
        // Nullable values need the nullSafe() wrapper.
        if(value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("subscriptions")
        nullableListOfSubscriptionModelAdapter.toJson(writer, value.subscriptions)
        writer.name("success")
        booleanAdapter.toJson(writer, value.success)
        writer.endObject()
    }
}
