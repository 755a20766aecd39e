/*
 * Models a list of offers. Each offer has a zoneId, an integer width and height, and string
 * content that it also exposes as htmlMessage. An offer can be written to a Parcel and rebuilt
 * through CREATOR, which reads the fields back in the order writeToParcel writes them.
 */
package com.banking.core.models.response

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SegmintZoneResponseModel(val offers: List<SegmintOfferModel>) {

    data class SegmintOfferModel(
        val zoneId: String,
        val width: Int,
        val height: Int,
        val content: String
    ) : HtmlContainer {

        /**
         * Fields are written as zoneId, width, height, content, and createFromParcel reads them in
         * exactly this order, so the two must change together.
         */
        override fun writeToParcel(parcel: Parcel, flag: Int) {
            with(parcel) {
                writeString(zoneId)
                writeInt(width)
                writeInt(height)
                writeString(content)
            }
        }

        override fun describeContents(): Int = 0

        override val htmlMessage: String get() = content

        class Creator : Parcelable.Creator<SegmintOfferModel> {

            override fun createFromParcel(parcel: Parcel): SegmintOfferModel =
                SegmintOfferModel(parcel.readString()!!, parcel.readInt(), parcel.readInt(), parcel.readString()!!)

            override fun newArray(size: Int): Array<SegmintOfferModel?> =
                arrayOfNulls(size)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<SegmintOfferModel> = Creator()
        }
    }
}
