/*
 * Reads and writes TinAcctData with Moshi. fromJson matches each name against six options, decodes
 * the strings and flags with two shared nullable adapters, and skips names it does not know. Each
 * recognized key clears one bit of mask0, so any bits still set after the loop mark the keys that
 * were absent. If all six keys arrived, the plain constructor runs; otherwise the defaults
 * constructor, looked up once and cached, applies the declared defaults to the absent keys only.
 * For a non-null value, toJson writes all six keys in order, including null ones.
 */
package com.banking.bankinglibrary.model.responseParsers.JSON

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class TinAcctDataJsonAdapter(moshi: Moshi) : JsonAdapter<TinAcctData>() {
    /**
     * Volatile, so a lookup done on one thread becomes visible to other threads; a race only
     * repeats getDeclaredConstructor.
     */
    @Volatile
    private var constructor: Constructor<TinAcctData>? = null

    /**
     * This order sets the index that selectName returns, and each index matches one case and one
     * mask bit below, so a reorder must update all three.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "locationName",
            "productUserGuid",
            "defaultLocation",
            "active",
            "retailTin",
            "enableRetailTinTransfers"
    )

    /**
     * Shared by locationName and productUserGuid.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "locationName")

    /**
     * Uses the boxed Boolean type, so a JSON null decodes to null; the adapter is shared by all
     * four flags.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isDefaultLocation")

    override fun fromJson(reader: JsonReader): TinAcctData? {
        reader.beginObject()

        var locationName: String? = null
        var productUserGuid: String? = null
        var isDefaultLocation: Boolean? = null
        var isActive: Boolean? = null
        var isRetailTin: Boolean? = null
        var isEnableRetailTinTransfers: Boolean? = null

        // The mask starts as all ones; each key that is present clears its bit, which is 1, 2, 4,
        // 8, 16 or 32 for indexes 0 to 5.
        var mask0 = -1
        while (reader.hasNext()) {
            // selectName returns the index of the name in options, or -1 for any other name.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null stores null and still clears the bit, so the default
                    // of false or null is not used for that key.
                    locationName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    productUserGuid = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    isDefaultLocation = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    isActive = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    isRetailTin = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    isEnableRetailTinTransfers = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
            }
        }
        reader.endObject()

        // A bit still set in the mask marks a field missing from the JSON, which then takes its default value.
        if (mask0 == -64) {
            // This is reached only when all six keys were present: -1 with its low six bits
            // cleared is -64.
            return TinAcctData(
                    locationName = locationName,
                    productUserGuid = productUserGuid,
                    isDefaultLocation = isDefaultLocation,
                    isActive = isActive,
                    isRetailTin = isRetailTin,
                    isEnableRetailTinTransfers = isEnableRetailTinTransfers
            )
        } else {
            // For example, JSON holding only locationName and active clears bits 1 and 8, which
            // leaves mask0 at -10; the bits still set (2, 4, 16 and 32) give productUserGuid null
            // and the other three flags false.
            val localConstructor: Constructor<TinAcctData> = this.constructor
                ?: TinAcctData::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    DefaultConstructorMarker::class.java
                )
                    .also { this.constructor = it }
            // Null values for absent keys are placeholders that get replaced wherever their mask
            // bit is set; the final null fills the DefaultConstructorMarker parameter.
            return localConstructor.newInstance(
                    locationName,
                    productUserGuid,
                    isDefaultLocation,
                    isActive,
                    isRetailTin,
                    isEnableRetailTinTransfers,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: TinAcctData?) {
        // A bare null is rejected; callers who need null output must wrap the adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are written in constructor order, and null values go to the adapters instead of
        // being skipped, so all six keys always appear.
        writer.name("locationName")
        stringAdapter.toJson(writer, value_.locationName)
        writer.name("productUserGuid")
        stringAdapter.toJson(writer, value_.productUserGuid)
        writer.name("defaultLocation")
        booleanAdapter.toJson(writer, value_.isDefaultLocation)
        writer.name("active")
        booleanAdapter.toJson(writer, value_.isActive)
        writer.name("retailTin")
        booleanAdapter.toJson(writer, value_.isRetailTin)
        writer.name("enableRetailTinTransfers")
        booleanAdapter.toJson(writer, value_.isEnableRetailTinTransfers)
        writer.endObject()
    }

    /**
     * The capacity of 33 is exactly the length of the returned text.
     */
    override fun toString(): String = StringBuilder(33)
            .append("GeneratedJsonAdapter(").append("TinAcctData").append(')')
            .toString()
}
