/*
 * Classifies a transaction side string as SELL, BUY or UNKNOWN, each with a display label in type.
 * Both parsers in the companion fall back to UNKNOWN instead of throwing.
 */
package com.banking.nydig.network.models.response

import java.util.Locale

enum class CryptoTransactionSide(val type: String) {
    SELL("Sale"),
    BUY("Purchase"),
    UNKNOWN("Error");

    companion object {

        @JvmStatic
        fun caseInsensitiveValueOf(statusStr: String): CryptoTransactionSide {
            return try {
                // This matches constant names, not labels: "sell" gives SELL, but "Sale" gives
                // UNKNOWN because valueOf throws.
                CryptoTransactionSide.valueOf(statusStr.uppercase(Locale.ROOT))
            } catch (e: Exception) {
                UNKNOWN
            }
        }

        @JvmStatic
        fun parseTransactionSide(sideStr: String): CryptoTransactionSide {
            return when {
                // Only the first letter is checked, so "Sale" and "sell" both give SELL, "bid"
                // gives BUY, and an empty string gives UNKNOWN.
                sideStr.startsWith("s", ignoreCase = true) -> { SELL }
                sideStr.startsWith("b", ignoreCase = true) -> { BUY }
                else -> UNKNOWN
            }
        }
    }
}
