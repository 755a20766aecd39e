/*
 * Holds one required id string, read and written as {"id": ...}.
 */
package com.banking.bankinglibrary.model.datacontainer.authentication

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class APXTOTPToken(val id: String)
