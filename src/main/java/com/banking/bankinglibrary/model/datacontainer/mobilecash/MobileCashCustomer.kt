/*
 * Holds a mobile cash customer read from JSON. Its keys mobileCashCustomerId and customerStatus
 * map to id and status.
 */
package com.banking.bankinglibrary.model.datacontainer.mobilecash

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MobileCashCustomer(
    @Json(name = "mobileCashCustomerId")
    val id: String,
    val institutionId: String,
    val institutionUserId: String,
    @Json(name = "customerStatus")
    val status: MobileCashCustomerStatus
)
