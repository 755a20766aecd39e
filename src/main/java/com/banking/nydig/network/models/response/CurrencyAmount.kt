/*
 * Carries a currency code and amount between Android components as a Parcel. Creator reads back
 * the fields in the same order that writeToParcel writes them.
 */
package com.banking.nydig.network.models.response

import android.os.Parcel
import android.os.Parcelable

data class CurrencyAmount(
  val currency: String,
  val amount: Double
) : Parcelable {

  /**
   * The string must be written first, because createFromParcel reads the string first and then the
   * double.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(currency)
    parcel.writeDouble(amount)
  }

  override fun describeContents(): Int = 0

  class Creator : Parcelable.Creator<CurrencyAmount> {
    /**
     * The !! throws if the string read back is null.
     */
    override fun createFromParcel(parcel: Parcel): CurrencyAmount =
        CurrencyAmount(parcel.readString()!!, parcel.readDouble())

    /**
     * This returns an array of nulls that the caller fills in.
     */
    override fun newArray(size: Int): Array<CurrencyAmount?> = arrayOfNulls(size)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<CurrencyAmount> = Creator()
  }
}
