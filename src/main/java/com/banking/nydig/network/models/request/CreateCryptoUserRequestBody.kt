/*
 * Request payload for creating a crypto user with terms-of-service acceptance.
 */
package com.banking.nydig.network.models.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateCryptoUserRequestBody(
    val termsOfServiceAcceptance: Boolean,
    val termsOfServiceURL: String = ""
)
