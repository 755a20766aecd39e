/*
 * Wraps a possibly null list of subscriptions together with a required success flag.
 */
package com.banking.core.models.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubscriptionsModel(
    @Json(name = "subscriptions")
    val subscriptions: List<SubscriptionModel>?,
    val success: Boolean
) : BaseResponse()
