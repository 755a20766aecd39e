/*
 * Lets Room store string lists as JSON text through Gson and dates as epoch milliseconds,
 * converting in both directions.
 */
package com.obvora.internal.data.room

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.ArrayList
import java.util.Date

internal object PulsateAppDatabaseConverters {

	@TypeConverter
	@JvmStatic
	fun fromString(value: String?): List<String> {
		val listType = object : TypeToken<ArrayList<String>>() {}.type
		// A null or empty string makes Gson return null here, so that case yields an empty list.
		return Gson().fromJson<ArrayList<String>>(value, listType) ?: ArrayList()
	}

	@TypeConverter
	@JvmStatic
	fun fromArrayList(list: List<String>?): String {
		// Gson writes a null list as the text null, which fromString reads back as an empty list,
		// so a null list does not survive a round trip.
		val gson = Gson()
		return gson.toJson(list)
	}

	@TypeConverter
	@JvmStatic
	fun fromStringNonNull(value: String): List<String> {
		val listType = object : TypeToken<ArrayList<String>>() {}.type
		return Gson().fromJson(value, listType)
	}

	@TypeConverter
	@JvmStatic
	fun fromArrayListNonNull(list: List<String>): String {
		val gson = Gson()
		return gson.toJson(list)
	}

	@TypeConverter
	@JvmStatic
	fun dateToTimestamp(date: Date?): Long? = date?.time

	@TypeConverter
	@JvmStatic
	fun fromTimestamp(value: Long?): Date? = value?.let { Date(it) }

}
