/*
 * Holds one checking account as read from JSON by Moshi, with the JSON key "closed" mapped onto
 * isClosed and every field required.
 */
package com.banking.nydig.network.models.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckingAccountsModel(
    val accountId: String,
    val accountNumber: String,
    val availableBalance: Double,
    val ownershipType: String,
    val accountName: String,
    @Json(name = "closed") val isClosed: Boolean
)
