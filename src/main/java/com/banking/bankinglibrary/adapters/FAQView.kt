package com.banking.bankinglibrary.adapters

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

/**
 * Parcels a type marker int followed by the fields of Header or Item, so they survive a parcel
 * round trip with their type and fields intact.
 */
open class FAQView : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        when (this) {
            is Header -> {
                out.writeInt(2)
                out.writeString(title)
            }
            is Item -> {
                out.writeInt(3)
                out.writeString(question)
                out.writeString(answer)
                out.writeInt(if (isExpanded) 1 else 0)
            }
            else -> out.writeInt(1)
        }
    }

    class FAQViewCreator : Parcelable.Creator<FAQView> {
        override fun createFromParcel(parcel: Parcel): FAQView {
            // Reads back the marker written by writeToParcel and then the fields for that type.
            return when (parcel.readInt()) {
                2 -> Header(parcel.readString() ?: "")
                3 -> Item(parcel.readString() ?: "", parcel.readString() ?: "", parcel.readInt() != 0)
                else -> FAQView()
            }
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
