/*
 * Carries one crypto transaction's details, read from JSON by Moshi and passed between Android
 * components as a Parcelable. The date helpers turn the created and settled strings into time
 * values. writeToParcel and Creator must handle the fields in the same order, with both receipt
 * objects written inline between side and transactionReceiptId.
 */
package com.banking.nydig.network.models.response

import android.os.Parcel
import android.os.Parcelable

import app.support.DateTimeUtils

import com.squareup.moshi.JsonClass

import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Date

import logging.Logger

@JsonClass(generateAdapter = true)
data class CryptoTransactionDetailModel(
    val id: String,
    val created: String,
    val settled: String?,
    val symbol: String,
    val quantity: Double,
    val price: Double,
    val side: String,
    val receipt: CryptoTransactionReceipt,
    val receiptInfo: CryptoTransactionReceiptInfo,
    val transactionReceiptId: String?
) : Parcelable {

    /**
     * Parses created as an ISO date-time that must carry an offset or zone, then converts it to
     * the given zone id or the device default. Any failure, including an invalid zone id, is
     * logged and returns null.
     */
    fun getCreatedDate(zoneID: String? = null): ZonedDateTime? = try {
        ZonedDateTime.parse(created, DateTimeFormatter.ISO_DATE_TIME).withZoneSameInstant(zoneID?.let { ZoneId.of(zoneID) } ?: ZoneId.systemDefault())
    } catch (ex: Exception) {
        Logger.error(ex, "Error parsing transaction date <<%s>>", created)
        null
    }

    /**
     * Keeps the offset written in the string instead of converting zones, and this method has no
     * error handling of its own.
     */
    fun getCreatedDateOriginalTZ(): Date = DateTimeUtils.parseDate(created, "yyyy-MM-dd'T'HH:mm:ssX")

    /**
     * settled is nullable and is passed through unchanged, with only a date part expected.
     */
    fun getSettledDate(): Date = DateTimeUtils.parseDate(settled,  "yyyy-MM-dd")

    /**
     * The write order must match createFromParcel exactly, or every later field would be read from
     * the wrong position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(created)
        parcel.writeString(settled)
        parcel.writeString(symbol)
        parcel.writeDouble(quantity)
        parcel.writeDouble(price)
        parcel.writeString(side)
        receipt.writeToParcel(parcel, flags)
        receiptInfo.writeToParcel(parcel, flags)
        parcel.writeString(transactionReceiptId)
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<CryptoTransactionDetailModel> {

        /**
         * The !! reads rely on writeToParcel having written these fields from non-null properties.
         */
        override fun createFromParcel(parcel: Parcel) =
            CryptoTransactionDetailModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString()!!,
                CryptoTransactionReceipt.CREATOR.createFromParcel(parcel),
                CryptoTransactionReceiptInfo.CREATOR.createFromParcel(parcel),
                parcel.readString()
            )

        override fun newArray(size: Int) = arrayOfNulls<CryptoTransactionDetailModel>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CryptoTransactionDetailModel> = Creator()
    }
}
