/*
 * Holds one account transaction as read from a response: six fields are required and non-null, the
 * other twelve may be null, and the annotation asks Moshi for a generated adapter.
 */
package com.banking.core.models.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccountTransactionModel(
  val acctId: String,
  val amount: Double,
  val amountToPrincipal: Double?,
  val amountToInterest: Double?,
  val unappliedFundsBalance: Double?,
  val checkImageIdentifier: String?,
  val checkNumber: String?,
  val creditTransaction: Boolean,
  val depositSlipIdentifier: String?,
  val description: String?,
  val displayDescription: String?,
  val pending: Boolean,
  val transactionDate: String,
  val transactionType: TransactionType,
  @Json(name = "ledgerBalance") val ledgerBalance: Double?,
  val merchantImageRef: String?,
  val cleanDescription:String?,
  val categoryName:String?
) : BaseResponse()
