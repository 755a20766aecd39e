/*
 * Holds the list of transaction summaries that one JSON response carries.
 */
package com.banking.nydig.network.models.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CryptoTransactionsResponseModel(
  val transactions: List<CryptoTransactionSummaryModel>
)
