/*
 * Pairs a wallet code with whether the card sits in it.
 */
package com.banking.bankinglibrary.webinterface

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CardMembership(val walletCode: String, val cardInWallet: Boolean)
