package app.format

import app.support.AmountFormatter as AmountFormatterHelper

/** Parsing and formatting helpers for amount input. */
internal object AmountFormatter {

    /** Parses a formatted amount string into a Double. */
    fun parseAmount(input: String): Double =
        AmountFormatterHelper.parseAmount(input).toString().toDouble()

    /** Strips formatting, treats the digits as cents and formats the result as currency. */
    fun formatCurrency(input: String): String =
        AmountFormatterHelper.formatCurrency(stripFormatting(input).toBigDecimal().movePointLeft(2).toPlainString())

    /**
     * Formats the receiver as given, without stripping or dividing by 100.
     */
    fun String.formatCurrency2(): String =
        AmountFormatterHelper.formatCurrency(this)
    fun formatBtc(value: Double): String =
        "%.8f BTC".format(value)
    /** Strips "$", ",", "." from a string. Used where raw digits are needed. */
    fun stripFormatting(input: String) = input.replace("$", "").replace(",", "").replace(".", "")

    /** True iff amount >= balance * (percent/100). */
    fun isAtLeastPercentOf(amount: Double, balance: Double, percent: Double) =
        amount >= balance * (percent / 100)

    /** Parses string, returns 0.0 on failure (never throws). */
    fun parseDoubleOrZero(s: String?): Double = try { s?.toDouble() ?: 0.0 } catch (e: Exception) { 0.0 }
}
