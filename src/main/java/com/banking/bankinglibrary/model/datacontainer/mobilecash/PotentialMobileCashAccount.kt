/*
 * Data holder for an account candidate: an account number plus required MobileCashVisaInfo
 * details.
 */
package com.banking.bankinglibrary.model.datacontainer.mobilecash

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PotentialMobileCashAccount(
    val accountNumber: String,
    val additionalInfo: MobileCashVisaInfo
)
