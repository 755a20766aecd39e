/*
 * Holds one account record read from a JSON response, with every field required and non-null.
 */
package com.banking.nydig.network.models.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Account(
    val id: String,
    val created: String,
    val status: String,
    val balance: Double,
    val quantity: Double,
    val assetSymbol: String,
    val assetName: String
)
