/*
 * Converts APXPhoneNumber objects to and from JSON objects with five nullable properties, using
 * the same scheme as the authentication adapter. fromJson matches keys by option index and clears
 * one mask bit per key read. It builds the object directly when all five keys were seen, and
 * through a cached reflected defaults constructor otherwise. toJson writes all five keys in option
 * order.
 */
package com.banking.bankinglibrary.model.datacontainer.authentication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class APXPhoneNumberJsonAdapter(moshi: Moshi) : JsonAdapter<APXPhoneNumber>() {
    /**
     * Indices 0 to 4 map to the when branches and to mask bits 0 to 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "nickname",
        "countryCode", "number", "protocol")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableProtocolAdapter: JsonAdapter<APXPhoneNumber.Protocol?> =
        moshi.adapter(APXPhoneNumber.Protocol::class.java, emptySet(), "protocol")

    /**
     * Cached on the first partial read; volatile so other threads see it.
     */
    @Volatile
    private var constructorRef: Constructor<APXPhoneNumber>? = null

    override fun fromJson(reader: JsonReader): APXPhoneNumber {
        var id: String? = null
        var nickname: String? = null
        var countryCode: String? = null
        var number: String? = null
        var protocol: APXPhoneNumber.Protocol? = null
        // A cleared bit marks a property read from the JSON; set bits take the constructor defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys come back as -1 and are skipped together with their values.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -0x2
                }
                1 -> {
                    nickname = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -0x3
                }            2 -> {
                countryCode = this.nullableStringAdapter.fromJson(reader)
                mask0 = mask0 and -0x5
            }
                3 -> {
                    number = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -0x9
                }
                4 -> {
                    protocol = this.nullableProtocolAdapter.fromJson(reader)
                    mask0 = mask0 and -0x11
                }
            }
        }
        reader.endObject()
        // -32 is 0xFFFFFFE0, the five low bits cleared. Example: JSON with only id and number
        // leaves -1 & ~1 & ~8 = -10, so the defaults constructor fills nickname, countryCode and
        // protocol.
        if (mask0 == -32) {
            return APXPhoneNumber(id, nickname, countryCode, number, protocol)
        } else {
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // Five property types, then the Int mask and marker type, matching the Kotlin
                // defaults constructor.
                localConstructor =
                    APXPhoneNumber::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, String::class.java, String::class.java,
                        APXPhoneNumber.Protocol::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            return localConstructor!!.newInstance(id, nickname, countryCode, number, protocol,
                mask0, null)
        }
    }

    /**
     * Each name call returns the writer and also then writes that key's value; a null object
     * throws instead of writing null.
     */
    override fun toJson(writer: JsonWriter, value_: APXPhoneNumber?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id").also { this.nullableStringAdapter.toJson(writer, value_.id) }
        writer.name("nickname").also { this.nullableStringAdapter.toJson(writer, value_.nickname) }
        writer.name("countryCode")
            .also { this.nullableStringAdapter.toJson(writer, value_.countryCode) }
        writer.name("number").also { this.nullableStringAdapter.toJson(writer, value_.number) }
        writer.name("protocol").also { this.nullableProtocolAdapter.toJson(writer, value_.protocol) }
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(APXPhoneNumber)".toString()
    }
}
