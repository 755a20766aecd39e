/*
 * A Parcelable with no fields, so an instance can travel in a Bundle or Intent while writing and
 * reading nothing.
 */
package com.beltera.mcs.sdk

import android.os.Parcel
import android.os.Parcelable

class CardAppScreenParams() : Parcelable {

    /**
     * Reads nothing, matching writeToParcel, so any added field must be handled in both.
     */
    constructor(parcel: Parcel) : this() {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CardAppScreenParams> {
        override fun createFromParcel(parcel: Parcel): CardAppScreenParams {
            return CardAppScreenParams(parcel)
        }

        override fun newArray(size: Int): Array<CardAppScreenParams?> {
            return arrayOfNulls(size)
        }
    }
}
