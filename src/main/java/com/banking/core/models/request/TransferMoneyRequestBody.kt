/*
 * Holds a transfer's amount, endpoints and payment flags as one immutable value.
 */
package com.banking.core.models.request

data class TransferMoneyRequestBody
    /**
     * Java callers may leave out the trailing location ids, which then stay null.
     */
    @JvmOverloads
    constructor(
        val amount: Double,
        val from: String,
        val memo: String,
        val paydown: Boolean,
        val paymentOption: Int,
        val payoff: Boolean,
        val to: String,
        val recipientId: String?,
        val fromLocationId: String? = null,
        val toLocationId: String? = null,
    )
