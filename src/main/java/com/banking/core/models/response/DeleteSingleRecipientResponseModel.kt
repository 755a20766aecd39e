/*
 * Response with one required string id, and Moshi generates its JSON adapter.
 */
package com.banking.core.models.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeleteSingleRecipientResponseModel(
    val responseId: String
) : BaseResponse()
