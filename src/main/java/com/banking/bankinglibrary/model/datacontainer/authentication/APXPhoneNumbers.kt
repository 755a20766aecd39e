/*
 * Wraps a non-null array of phone entries under the JSON key phoneNumber.
 */
package com.banking.bankinglibrary.model.datacontainer.authentication

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class APXPhoneNumbers(
    val phoneNumber: Array<APXPhoneNumber>
)
