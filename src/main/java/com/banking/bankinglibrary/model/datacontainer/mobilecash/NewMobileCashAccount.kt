/*
 * Pairs institution and user ids with an account number and a nested MobileCashVisaInfo; none may
 * be null.
 */
package com.banking.bankinglibrary.model.datacontainer.mobilecash

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NewMobileCashAccount(
  val institutionId: String,
  val institutionUserId: String,
  val accountNumber: String,
  val additionalInfo: MobileCashVisaInfo
)
