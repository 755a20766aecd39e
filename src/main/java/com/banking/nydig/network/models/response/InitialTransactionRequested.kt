/*
 * Carries an amount or quantity, a checking account's name, id and balance, and a transaction side
 * across Android Parcel boundaries. writeToParcel and the CREATOR companion must handle the fields
 * in exactly the same order and format.
 */
package com.banking.nydig.network.models.response

import android.os.Parcel
import android.os.Parcelable

data class InitialTransactionRequested(
    val amount: Double? = null,
    val quantity: Double? = null,
    val checkingAccountName: String,
    val checkingAccountId: String,
    val checkingAccountBalance: Double,
    val transactionSide: CryptoTransactionSide
) :
    Parcelable {

    /**
     * Each nullable double is preceded by a presence int: 1 then the value, or just 0 when null.
     * For example, amount 5.0 with no quantity writes 1, 5.0, 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        amount?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }

        quantity?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }

        parcel.writeString(checkingAccountName)
        parcel.writeString(checkingAccountId)
        parcel.writeDouble(checkingAccountBalance)
        // The side is stored by its enum name. Renaming a constant breaks valueOf when reading an
        // old parcel.
        parcel.writeString(transactionSide.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InitialTransactionRequested> {
        /**
         * Each readInt consumes one presence flag, and readDouble runs only when that flag was
         * nonzero. The strings must be non-null or the double-bang throws.
         */
        override fun createFromParcel(parcel: Parcel): InitialTransactionRequested {
            return InitialTransactionRequested(
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                CryptoTransactionSide.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<InitialTransactionRequested?> {
            return arrayOfNulls(size)
        }
    }
}
