/*
 * Holds a transaction's subtotal, fee, total and optional fee percentage. It is built from JSON by
 * a generated Moshi adapter and passed between Android components as a Parcelable.
 */
package com.banking.nydig.network.models.response

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CryptoTransactionReceipt(
  val subtotal: Double,
  val fee: Double,
  val total: Double,
  val feesPercentage: Double?
) : Parcelable {
  override fun describeContents() = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeDouble(subtotal)
    parcel.writeDouble(fee)
    parcel.writeDouble(total)
    // A 0 or 1 flag goes before the optional percentage so that createFromParcel knows whether a
    // double follows. Both sides must keep this field order.
    if (feesPercentage == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeDouble(feesPercentage)
    }
  }

  class Creator : Parcelable.Creator<CryptoTransactionReceipt> {
    override fun createFromParcel(parcel: Parcel) = CryptoTransactionReceipt(
        subtotal = parcel.readDouble(),
        fee = parcel.readDouble(),
        total = parcel.readDouble(),
        feesPercentage = if (parcel.readInt() == 0) null else parcel.readDouble()
    )

    override fun newArray(size: Int) = arrayOfNulls<CryptoTransactionReceipt?>(size)
  }

  companion object {

    @JvmField val CREATOR: Parcelable.Creator<CryptoTransactionReceipt> = Creator()
  }
}
