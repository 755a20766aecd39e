/*
 * Converts MobileCashCustomer to and from a JSON object, using the same pattern as the account
 * adapter but with four keys. fromJson reads each matched key into a nullable local, skips unknown
 * keys, and builds the customer only after the object ends, so all four keys must be present and
 * non-null. toJson writes those four keys in the same order through a shared String adapter and a
 * MobileCashCustomerStatus adapter.
 */
package com.banking.bankinglibrary.model.datacontainer.mobilecash

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MobileCashCustomerJsonAdapter(moshi: Moshi) : JsonAdapter<MobileCashCustomer>() {

    /**
     * Indexes 0 to 3 in this table match the when branches in fromJson, so the order must stay in
     * step with them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("mobileCashCustomerId",
            "institutionId", "institutionUserId", "customerStatus")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "id")
    private val mobileCashCustomerStatusAdapter: JsonAdapter<MobileCashCustomerStatus> = moshi
            .adapter(MobileCashCustomerStatus::class.java, emptySet(), "status")

    override fun fromJson(reader: JsonReader): MobileCashCustomer {
        // Null means the key has not been seen yet. A repeated key overwrites the earlier value.
        var id: String? = null
        var institutionId: String? = null
        var institutionUserId: String? = null
        var status: MobileCashCustomerStatus? = null
        reader.beginObject()
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws immediately. For example, {"customerStatus": null}
                // is reported as property status at key customerStatus.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                        "mobileCashCustomerId", reader)
                1 -> institutionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("institutionId",
                        "institutionId", reader)
                2 -> institutionUserId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("institutionUserId",
                        "institutionUserId", reader)
                3 -> status = mobileCashCustomerStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                        "customerStatus", reader)
                -1 -> {
                    // Any key outside options is skipped together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys throw in constructor order. An object that contains only institutionId is
        // reported as missing id.
        return MobileCashCustomer(
                id ?: throw Util.missingProperty("id", "mobileCashCustomerId", reader),
                institutionId ?: throw Util.missingProperty("institutionId", "institutionId",
                        reader),
                institutionUserId ?: throw Util.missingProperty("institutionUserId", "institutionUserId", reader),
                status ?: throw Util.missingProperty("status", "customerStatus", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: MobileCashCustomer?) {
        // Null is refused here. Nullable values must go through the nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written under their JSON names, so fromJson parses the output back into an
        // equal customer.
        writer.beginObject()
        writer.name("mobileCashCustomerId")
        stringAdapter.toJson(writer, value_.id)
        writer.name("institutionId")
        stringAdapter.toJson(writer, value_.institutionId)
        writer.name("institutionUserId")
        stringAdapter.toJson(writer, value_.institutionUserId)
        writer.name("customerStatus")
        mobileCashCustomerStatusAdapter.toJson(writer, value_.status)
        writer.endObject()
    }

    override fun toString(): String {
        // Produces "GeneratedJsonAdapter(MobileCashCustomer)", and 40 is exactly that length.
        return StringBuilder(40).apply { append("GeneratedJsonAdapter(") }
                .append("MobileCashCustomer").append(')').toString()
    }
}
