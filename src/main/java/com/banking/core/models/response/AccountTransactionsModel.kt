/*
 * Models one account's transaction history: a required account id and sort order, an optional date
 * range and count, and a transaction list read from the "transactionHistoryResponse" key.
 */
package com.banking.core.models.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccountTransactionsModel(
    val accountId: String,
    val range: Range?,
    val sortOrder: String,
    @Json(name = "transactionHistoryResponse")
    val transactionModel: List<AccountTransactionModel>?,
    val transactionsCount: Int?,
) : BaseResponse() {
    data class Range(
        val endDate: String?,
        val startDate: String?,
    )
}
