/*
 * Holds a receipt's name, source, address and optional phone, can be written to a Parcel, and can
 * render the phone for display.
 */
package com.banking.nydig.network.models.response

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CryptoTransactionReceiptInfo(
  val name: String,
  val source: String,
  val address: Address,
  val phone: String?
) : Parcelable {

  /**
   * Returns an empty string when phone is null. When the whole number matches PHONE_NUM_PATTERN,
   * its three groups become "(g1) g2-g3"; for example, groups 555, 123 and 4567 give "(555)
   * 123-4567". Otherwise the phone comes back unchanged.
   */
  fun formattedPhone(): String {
    var formattedPhone = ""
    phone?.let {
      val matcher = PHONE_NUM_PATTERN.matcher(it)
      formattedPhone = if (matcher.matches()) {
        "(" + matcher.group(1) + ") " + matcher.group(2) + "-" + matcher.group(3)
      } else {
        it
      }
    }
    return formattedPhone
  }

  override fun describeContents() = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(name)
    parcel.writeString(source)
    // The address writes itself inline between source and phone, so createFromParcel must read it
    // with Address.CREATOR at the same point.
    address.writeToParcel(parcel, flags)
    parcel.writeString(phone)
  }

  class Creator : Parcelable.Creator<CryptoTransactionReceiptInfo> {
    override fun createFromParcel(parcel: Parcel) = CryptoTransactionReceiptInfo(
        name = parcel.readString()!!,
        source = parcel.readString()!!,
        address = Address.CREATOR.createFromParcel(parcel),
        phone = parcel.readString()
    )

    override fun newArray(size: Int) = arrayOfNulls<CryptoTransactionReceiptInfo?>(size)
  }

  companion object {

    @JvmField val CREATOR: Parcelable.Creator<CryptoTransactionReceiptInfo> = Creator()
  }
}
