/*
 * Holds one crypto transaction summary decoded by a Moshi-generated adapter. Timestamps, side,
 * status and type stay as raw strings, and each derived view is recomputed on every access. The
 * date getters parse created and settled with fixed patterns, the side goes through
 * CryptoTransactionSide's name-based lookup, and the status and type checks ignore case.
 */
package com.banking.nydig.network.models.response

import com.squareup.moshi.JsonClass
import app.support.DateTimeUtils
import timber.log.Timber
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Date

@JsonClass(generateAdapter = true)
data class CryptoTransactionSummaryModel(
        val id: String,
        val transactionId: String,
        val accountId: String,
        val created: String,  // datetime
        val settled: String?,
        val symbol: String,
        val quantity: Double,
        val amount: Double,
        val status: String,
        val transactionType: String,
        val side: String,
        val receipt: CryptoTransactionReceipt) {

    val createdDate: Date
        get() = DateTimeUtils.parseDate(created, "yyyy-MM-dd'T'HH:mm:ssX")

    /**
     * Expects an ISO date-time and converts it to zoneID, or to the system zone when zoneID is
     * null. A bad date string or an invalid zone ID is logged and yields null.
     */
    fun getCreatedDate(zoneID: String? = null): ZonedDateTime? {
        return try {
            ZonedDateTime.parse(created, DateTimeFormatter.ISO_DATE_TIME).withZoneSameInstant(zoneID?.let { ZoneId.of(it) } ?: ZoneId.systemDefault())
        } catch (e: Exception) {
            Timber.e(e, "Error parsing transaction date <<%s>>", created)
            null
        }
    }

    fun getParsedSide(): CryptoTransactionSide {
        // This uses the name match, so "Sell" gives SELL while "Sale" gives UNKNOWN.
        return CryptoTransactionSide.caseInsensitiveValueOf(side)
    }

    val settledDate: Date
        get() = DateTimeUtils.parseDate(settled, "yyyy-MM-dd")

    /**
     * Matches on transactionId, and also counts this record when it is itself void and in
     * the list.
     */
    fun hasAssociatedVoidedTransaction(transactionsList: List<CryptoTransactionSummaryModel>): Boolean =
            transactionsList.filter { it -> (it.transactionId == transactionId && it.isVoid) }.isNotEmpty()

    val isPending: Boolean
        get() = "pending".equals(status, ignoreCase = true)

    val isVoid: Boolean
        get() = "VOID".equals(transactionType, ignoreCase = true)

}
