package com.banking.bankinglibrary.adapters

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

/**
 * Parcels only a marker int, so Header and Item lose their fields across a parcel round trip and
 * come back as a plain FAQView.
 */
open class FAQView : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class FAQViewCreator : Parcelable.Creator<FAQView> {
        override fun createFromParcel(parcel: Parcel): FAQView {
            // Reads back the marker written by writeToParcel to keep the parcel position aligned;
            // its value is ignored.
            parcel.readInt()
            return FAQView()
        }
        override fun newArray(size: Int): Array<FAQView?> = arrayOfNulls(size)
    }

    // Header row carrying a title
    @SuppressLint("ParcelCreator")
    data class Header(val title: String) : FAQView()

    // Item carrying a question, its answer and whether it is expanded
    @SuppressLint("ParcelCreator")
    data class Item(val question: String, var answer: String, var isExpanded: Boolean) : FAQView()

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FAQView> = FAQViewCreator()
    }
}
