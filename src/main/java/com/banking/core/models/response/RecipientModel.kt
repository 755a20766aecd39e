/*
 * Recipient response parsed by a generated Moshi adapter; only accountType, customerId and email
 * may be null.
 */
package com.banking.core.models.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecipientModel(
    val accountType: String?,
    val id: String,
    val nickName: String,
    val passCode: String,
    val accountId: String,
    val customerId: String?,
    val fiCustomerId: String,
    val fiId: String,
    val email: String?
) : BaseResponse()
