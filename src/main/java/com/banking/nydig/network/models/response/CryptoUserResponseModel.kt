/*
 * Holds a user profile read from JSON. Every field is nullable, and two properties use JSON keys
 * ending in "Id" rather than "ID".
 */
package com.banking.nydig.network.models.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CryptoUserResponseModel(
  val id: String?,
  @Json(name = "institutionUserId") val institutionUserID: String?,
  @Json(name = "institutionId") val institutionID: String?,
  val legalName: String?,
  val preferredName: String?,
  val address: Address?,
  val accounts: List<Account>?,
  val email: String?,
  val phone: String?
)
