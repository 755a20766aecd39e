/*
 * Holds the user record returned after creating a crypto user, with its address and accounts; the
 * two JSON ID keys map onto differently cased properties.
 */
package com.banking.nydig.network.models.response.registration

import com.banking.nydig.network.models.response.Account
import com.banking.nydig.network.models.response.Address
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CreateCryptoUserResponseModel(
    val id: String,
    @Json(name = "institutionUserId") val institutionUserID: String,
    @Json(name = "institutionId") val institutionID: String,
    val legalName: String,
    val preferredName: String,
    val address: Address,
    val accounts: List<Account>,
    val email: String,
    val phone: String
)
