/*
 * Holds one optional routingNumber and is both JSON-mapped through its @JsonClass adapter and
 * Parcelable. That lets it travel in an Android Intent or Bundle. The single string is written and
 * read back in the same order, and a null value survives the round trip.
 */
package com.banking.bankinglibrary.model.datacontainer.mobilecash

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MobileCashVisaInfo(val routingNumber: String?) : Parcelable {

  override fun describeContents(): Int = 0
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(routingNumber)
  }

  class Creator : Parcelable.Creator<MobileCashVisaInfo> {
    override fun createFromParcel(parcel: Parcel): MobileCashVisaInfo = MobileCashVisaInfo(
        parcel.readString()
    )

    override fun newArray(size: Int): Array<MobileCashVisaInfo?> = arrayOfNulls(size)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<MobileCashVisaInfo> = Creator()
  }
}
