/*
 * Converts HomePageResponseModel to and from JSON with Moshi's streaming reader and writer.
 * Adapters for strings, the header and the widget list are obtained once in the constructor and
 * reused on every call. Reading collects each key's value into a nullable local and builds the
 * model only once all six keys have been seen. Writing emits the same six keys in declaration
 * order.
 */
package com.banking.core.models.response

import com.banking.core.models.response.HomePageResponseModel.HomePageHeaderModel
import com.banking.core.models.response.HomePageResponseModel.WidgetModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class HomePageResponseModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HomePageResponseModel>() {

  /**
   * The order of these keys fixes the indices 0 to 5 that selectName returns and fromJson switches
   * on, so reordering them without changing the when branches would put values into the wrong
   * fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name",
      "type", "experienceId", "header", "widgets")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "id")

  private val homePageHeaderModelAdapter: JsonAdapter<HomePageHeaderModel> =
      moshi.adapter(HomePageHeaderModel::class.java, emptySet(), "header")

  private val listOfWidgetModelAdapter: JsonAdapter<List<WidgetModel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, WidgetModel::class.java),
      emptySet(), "widgets")

  /**
   * A JSON null for any key throws at once, a repeated key keeps its last value, and a missing key
   * is found only after the whole object has been read.
   */
  override fun fromJson(reader: JsonReader): HomePageResponseModel? {
    reader.beginObject()

    var id: String? = null
    var name: String? = null
    var type: String? = null
    var experienceId: String? = null
    var header: HomePageHeaderModel? = null
    var widgets: List<WidgetModel>? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }

        1 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
        }

        2 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
        }

        3 -> {
          experienceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("experienceId",
              "experienceId", reader)
        }

        4 -> {
          header = homePageHeaderModelAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("header_", "header", reader)
        }

        5 -> {
          widgets = listOfWidgetModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("widgets",
              "widgets", reader)
        }

        -1 -> {
          // Keys not in options come back as -1, and both the name and its value are skipped so
          // the reader stays on the next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }

    reader.endObject()

    // Absent keys are checked in declaration order, so if both id and name are missing the error
    // names id.
    if (id == null) {
      throw Util.missingProperty("id", "id", reader)
    }

    if (name == null) {
      throw Util.missingProperty("name", "name", reader)
    }

    if (type == null) {
      throw Util.missingProperty("type", "type", reader)
    }

    if (experienceId == null) {
      throw Util.missingProperty("experienceId", "experienceId", reader)
    }

    if (header == null) {
      throw Util.missingProperty("header_", "header", reader)
    }

    if (widgets == null) {
      throw Util.missingProperty("widgets", "widgets", reader)
    }

    return HomePageResponseModel(
      id = id,
      name = name,
      type = type,
      experienceId = experienceId,
      header = header,
      widgets = widgets
    )
  }

  override fun toJson(writer: JsonWriter, value_: HomePageResponseModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("experienceId")
    stringAdapter.toJson(writer, value_.experienceId)
    writer.name("header")
    homePageHeaderModelAdapter.toJson(writer, value_.header)
    writer.name("widgets")
    listOfWidgetModelAdapter.toJson(writer, value_.widgets)
    writer.endObject()
  }

  /**
   * The capacity 43 is the exact length of the result: 21 characters for the prefix with its
   * opening parenthesis, 21 for the class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(43) {
    append("GeneratedJsonAdapter(").append("HomePageResponseModel").append(')')
  }
}
