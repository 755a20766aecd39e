/*
 * Holds one subscription record read from JSON as a BaseResponse. Identifiers, event type and
 * status must be present, while timestamps, fulfillment and both lists may be null.
 */
package com.banking.core.models.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubscriptionModel(
    val createdDateTime: String?,
    val eventTypeId: String,
    val fiCustomerId: String,
    val fiId: String,
    val fulfillment: Fulfillment?,
    val id: String,
    val status: String,
    val subscriptionActions: List<SubscriptionAction>?,
    val subscriptionEventConditions: List<SubscriptionEventCondition>?,
    val updateDateTime: String?
) : BaseResponse() {
    /**
     * Schedule details are kept as strings, so remainingRuns must be parsed before it can be used
     * as a count.
     */
    data class Fulfillment(
        val endDate: String?,
        val nextDate: String?,
        val remainingRuns: String?
    )

    data class SubscriptionAction(
        val name: String,
        val subscriptionActionAttributes: List<SubscriptionActionAttribute>?
    ) {
        data class SubscriptionActionAttribute(
            val key: String,
            val value: String
        )
    }

    /**
     * Conditions form a flat list of pairs rather than a map, so the same key may appear more than
     * once.
     */
    data class SubscriptionEventCondition(
        val key: String,
        val value: String
    )
}
