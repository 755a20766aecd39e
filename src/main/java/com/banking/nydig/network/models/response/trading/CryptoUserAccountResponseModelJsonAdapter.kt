/*
 * Converts between CryptoUserAccountResponseModel and a JSON object whose only key is a results
 * array, using Moshi. Each element of the array goes through the adapter Moshi returns for
 * List<Result>. Reading keeps the last results value it finds and skips every other key, and
 * writing emits only results.
 */
package com.banking.nydig.network.models.response.trading

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CryptoUserAccountResponseModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CryptoUserAccountResponseModel>() {
  /**
   * selectName returns 0 when the name is "results" and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("results")

  private val listOfResultAdapter: JsonAdapter<List<CryptoUserAccountResponseModel.Result>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      CryptoUserAccountResponseModel.Result::class.java), emptySet(), "results")

  override fun fromJson(reader: JsonReader): CryptoUserAccountResponseModel {
    var results: List<CryptoUserAccountResponseModel.Result>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null fails here with the field name in the message, while a key that
          // never appears fails later, in construction; if the key appears twice, the later list
          // replaces the earlier one.
          results = listOfResultAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("results", "results", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The object has been fully read by this point, so a missing results key is reported only
    // after the whole object has been consumed.
    return CryptoUserAccountResponseModel(
        results = results ?: throw Util.missingProperty("results", "results", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: CryptoUserAccountResponseModel?) {
    // Null is rejected instead of being written as JSON null, and callers who need null values
    // wrap this adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("results")
    listOfResultAdapter.toJson(writer, value.results)
    writer.endObject()
  }

  override fun toString(): String = buildString(52) {
    append("GeneratedJsonAdapter(").append("CryptoUserAccountResponseModel").append(')')
  }
}
