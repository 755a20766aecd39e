/*
 * Data holder for an order request: two institution identifiers, an order type, and the customer
 * and account ids it targets, all required.
 */
package com.banking.bankinglibrary.model.datacontainer.mobilecash

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NewMobileCashOrder(
    val institutionId: String,
    val institutionUserId: String,
    val orderType: MobileCashOrderType,
    val mobileCashCustomerId: String,
    val mobileCashAccountId: String
)
