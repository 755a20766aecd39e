/*
 * Holds the user's trade eligibility flags and checking accounts, each nullable so that an absent
 * key leaves it null.
 */
package com.banking.nydig.network.models.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserTradeConfigsModel(
    val isBuyEligible: Boolean?,
    val isSellEligible: Boolean?,
    val hasValidAddress: Boolean?,
    val hasValidCheckingAccount: Boolean?,
    val checkingAccounts: List<CheckingAccountsModel>?,
)
