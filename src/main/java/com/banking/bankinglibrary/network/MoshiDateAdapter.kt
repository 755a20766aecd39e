package com.banking.bankinglibrary.network

import com.google.gson.internal.bind.util.ISO8601Utils
import com.banking.bankinglibrary.utils.Utils
import com.squareup.moshi.JsonReader
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Date adapter used for json serialization and deserialization
 */
class MoshiDateAdapter: JsonAdapter<Date>() {

    /**
     * The pattern has no separator between the day and the hour, so the date and time digits are
     * directly adjacent.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-ddHH:mm:ss.SSS", Locale.getDefault())

    /**
     * Crash safe deserializing of the server provided date
     */
    @FromJson
    override fun fromJson(reader: JsonReader): Date? {
        // Any parse failure yields null instead of throwing, so a bad server date never aborts the
        // whole response.
        if (reader.peek() == JsonReader.Token.NULL) return reader.nextNull<Date>()
        return try {
            if (Utils.p2pEnabledOverride) {
                val text = reader.nextString()
                synchronized(dateFormat) { dateFormat.parse(text) }
            } else {
                ISO8601Utils.parse(reader.nextString(), ParsePosition(0))
            }
        } catch (exception: Exception) {
            null
        }
    }

    /**
     * Crash safe serializing of the date
     */
    @ToJson
    override fun toJson(writer: JsonWriter, date: Date?) {
        // A null date is written as a JSON null.
        date?.let {
            writer.value(ISO8601Utils.format(it))
        } ?: writer.nullValue()
    }
}
