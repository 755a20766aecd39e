/*
 * Makes an empty theme Parcelable. writeToParcel writes nothing and createFromParcel reads nothing
 * and returns a fresh UiTheme, so a round trip yields a new object.
 */
package com.zenrolix.widgets

import android.os.Parcel
import android.os.Parcelable

class UiTheme : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
    }

    companion object CREATOR : Parcelable.Creator<UiTheme> {
        override fun createFromParcel(parcel: Parcel): UiTheme {
            return UiTheme()
        }

        override fun newArray(size: Int): Array<UiTheme?> {
            return arrayOfNulls(size)
        }
    }
}
