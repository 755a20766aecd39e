/*
 * Converts CryptoTransactionsResponseModel to and from a JSON object with one required key,
 * "transactions". Each list element is read and written by the adapter that Moshi supplies for
 * CryptoTransactionSummaryModel, so that adapter's rules apply to every element.
 */
package com.banking.nydig.network.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CryptoTransactionsResponseModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CryptoTransactionsResponseModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("transactions")

  /**
   * The parameterized List type makes Moshi supply an adapter for the whole list, which applies
   * the element adapter to each entry.
   */
  private val listOfCryptoTransactionSummaryModelAdapter:
      JsonAdapter<List<CryptoTransactionSummaryModel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      CryptoTransactionSummaryModel::class.java), emptySet(), "transactions")

  override fun fromJson(reader: JsonReader): CryptoTransactionsResponseModel {
    var transactions: List<CryptoTransactionSummaryModel>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null list throws here, while an empty array is accepted as an empty list.
        0 -> transactions =
            listOfCryptoTransactionSummaryModelAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("transactions", "transactions", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object without "transactions", such as {}, fails here with missingProperty.
    return CryptoTransactionsResponseModel(
        transactions = transactions ?: throw Util.missingProperty("transactions", "transactions",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CryptoTransactionsResponseModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("transactions")
    listOfCryptoTransactionSummaryModelAdapter.toJson(writer, value_.transactions)
    writer.endObject()
  }

  /**
   * The capacity 53 equals 21 + 31 + 1, the lengths of the three appended pieces.
   */
  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("CryptoTransactionsResponseModel").append(')')
    }
}
