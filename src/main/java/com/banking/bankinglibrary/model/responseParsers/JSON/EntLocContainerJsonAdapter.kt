/*
 * Reads and writes EntLocContainer with Moshi. fromJson walks the object's names, passes the
 * entitledLocations value to a list adapter obtained from Moshi, and skips every other name. A
 * bitmask records whether that key was seen: if it was, the plain constructor is called; if not,
 * the Kotlin defaults constructor is looked up by reflection, cached, and used so the declared
 * default applies. For any non-null value, toJson writes the key even when the list is null.
 */
package com.banking.bankinglibrary.model.responseParsers.JSON

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class EntLocContainerJsonAdapter(moshi: Moshi) : JsonAdapter<EntLocContainer>() {
    /**
     * Volatile, so a constructor looked up on one thread becomes visible to other threads; a race
     * between threads only repeats the lookup.
     */
    @Volatile
    private var constructor: Constructor<EntLocContainer>? = null

    private val options: JsonReader.Options = JsonReader.Options.of(
        "entitledLocations"
    )
    private val entitledLocationsAdapter: JsonAdapter<List<TinAcctData>?> = moshi.adapter(Types.newParameterizedType(List::class.java, TinAcctData::class.java), emptySet(), "entitledLocations")

    override fun fromJson(reader: JsonReader): EntLocContainer? {
        reader.beginObject()
        var entitledLocations: List<TinAcctData>? = null
        // The mask starts as all ones, and reading entitledLocations clears bit 0. For example,
        // when the key is present, -1 and the inverse of 1 give -2.
        var mask0 = -1
        while (reader.hasNext()) {
            // selectName returns the index of the name in options, or -1 for any name not listed.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null yields null here and still counts as present, so the
                    // default is not applied.
                    entitledLocations = entitledLocationsAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
            }
        }
        reader.endObject()
        // A bit still set in the mask marks a field missing from the JSON, which then takes its default value.
        if (mask0 == -2) {
            return EntLocContainer(
                    entitledLocations = entitledLocations
            )
        } else {
            // This branch is reached only when the key is absent and the mask stays -1; the set
            // bit 0 tells the defaults constructor to use the declared default of null.
            val localConstructor: Constructor<EntLocContainer> = this.constructor
                ?: EntLocContainer::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java)
                    .also { this.constructor = it }
            // The final null fills the DefaultConstructorMarker parameter.
            return localConstructor.newInstance(
                    entitledLocations,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: EntLocContainer?) {
        // A bare null is rejected; callers who need null output must wrap the adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("entitledLocations")
        // A null list is handed to the list adapter instead of being skipped, so the key is always
        // written.
        entitledLocationsAdapter.toJson(writer, value_.entitledLocations)
        writer.endObject()
    }

    /**
     * The capacity of 37 is exactly the length of the returned text.
     */
    override fun toString(): String = StringBuilder(37)
        .append("GeneratedJsonAdapter(").append("EntLocContainer").append(')')
        .toString()
}
