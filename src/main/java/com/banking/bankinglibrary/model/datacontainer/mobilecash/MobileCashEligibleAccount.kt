/*
 * Pairs an account number with its visa info; Moshi generates its JSON adapter and Parcelize makes
 * it Parcelable.
 */
package com.banking.bankinglibrary.model.datacontainer.mobilecash

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class MobileCashEligibleAccount(
    val accountNumber: String,
    val additionalInfo: MobileCashVisaInfo): Parcelable
