/*
 * Holds a pending crypto order that Moshi can build from JSON and that Android can pass between
 * components as a Parcelable. Derived totals pick receipt.total or receipt.subtotal based on the
 * side parsed from the side string. writeToParcel and createFromParcel must keep exactly the same
 * field order, because the parcel stores values without names. The nested receipt and notional
 * objects are written inline by their own writers and read back by their own creators.
 */
package com.banking.nydig.network.models.response

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CryptoTransactionPendingModel (
    val id: String,
    val userId: String,
    val accountId: String,
    val side: String,
    val created: String,
    val expiration: String,
    val timeToLive: Int,
    val status: String,
    val symbol: String,
    val quantity: Double,
    val price: Double,
    val receipt: CryptoTransactionReceipt,
    val notional: CurrencyAmount,
) : Parcelable {

    /**
     * Parsed again on each access instead of stored, so it always follows side.
     */
    val transactionSide: CryptoTransactionSide get() = CryptoTransactionSide.parseTransactionSide(side)

    /**
     * For BUY, the total after the fee is receipt.total; any other side uses receipt.subtotal.
     */
    val totalAfterFee : Double get() {
        return when(transactionSide) {
            CryptoTransactionSide.BUY -> receipt.total
            else -> receipt.subtotal
        }
    }

    /**
     * The reverse of totalAfterFee: only SELL uses receipt.total here. So a BUY gives after =
     * total and before = subtotal, while a SELL gives after = subtotal and before = total.
     */
    val totalBeforeFee : Double get() {
        return when(transactionSide) {
            CryptoTransactionSide.SELL -> receipt.total
            else -> receipt.subtotal
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(userId)
        out.writeString(accountId)
        out.writeString(side)
        out.writeString(created)
        out.writeString(expiration)
        out.writeInt(timeToLive)
        out.writeString(status)
        out.writeString(symbol)
        out.writeDouble(quantity)
        out.writeDouble(price)
        // The nested objects come last, so createFromParcel must read them last as well.
        receipt.writeToParcel(out, flags)
        notional.writeToParcel(out, flags)
    }

    companion object CREATOR : Parcelable.Creator<CryptoTransactionPendingModel> {
        /**
         * Arguments are read in the same order writeToParcel writes them; each !! throws if a
         * string slot reads back as null.
         */
        override fun createFromParcel(parcel: Parcel): CryptoTransactionPendingModel {
            return CryptoTransactionPendingModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readDouble(),
                CryptoTransactionReceipt.CREATOR.createFromParcel(parcel),
                CurrencyAmount.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<CryptoTransactionPendingModel?> {
            return arrayOfNulls(size)
        }
    }
}
