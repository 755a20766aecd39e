package com.obvora.internal.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PulsateCustomEvent(
    @Expose
    @SerializedName("type")
    val mType: String,
    @Expose
    @SerializedName("name")
    val mName: String,
    @Expose
    @SerializedName("occurred_at")
    val mOccurredAt: String,
    @Expose
    @SerializedName("params")
    var mParams: PulsateCustomEventParams? = null
) {
    /**
     * Builds a "Simple" event with no params.
     */
    constructor(
        eventName: String,
        occurredAt: String
    ) : this(
        "Simple",
        eventName,
        occurredAt
    )

    /**
     * Builds a "Revenue" event; amount and currency may each be null and are still wrapped in a
     * params object.
     */
    constructor(
        eventName: String,
        amount: Double?,
        currency: String?,
        occurredAt: String
    ) : this(
        "Revenue",
        eventName,
        occurredAt,
        PulsateCustomEventParams(
            amount,
            currency,
        )
    )

    data class PulsateCustomEventParams(
        @Expose
        @SerializedName("amount")
        private val mAmount: Double?,
        @Expose
        @SerializedName("currency")
        private val mCurrency: String?
    )
}
