/*
 * Data holder pairing an institution id with that institution's user id; both are required
 * non-null strings.
 */
package com.banking.bankinglibrary.model.datacontainer.mobilecash

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NewMobileCashCustomer(
    val institutionId: String,
    val institutionUserId: String
)
