/*
 * Holds one mobile cash account as read from JSON. The Json annotations map the keys
 * mobileCashAccountId and mobileCashAccountStatus to id and status, and Parcelize lets the account
 * pass between Android components.
 */
package com.banking.bankinglibrary.model.datacontainer.mobilecash

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class MobileCashAccount(
    @Json(name = "mobileCashAccountId")
    val id: String,
    val institutionId: String,
    val institutionUserId: String,
    val mobileCashCustomerId: String,
    val accountType: String,
    val accountNumber: String,
    val maskedAccountNumber: String,
    @Json(name = "mobileCashAccountStatus")
    val status: MobileCashAccountStatus
) : Parcelable
