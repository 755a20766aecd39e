/*
 * Wraps the list of host promotions from a hostPromotions XML element and carries it across
 * Parcels as a single list.
 */
package com.banking.bankinglibrary.model.datacontainer.account

import android.os.Parcel
import android.os.Parcelable
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "hostPromotions", strict = false)
open class HostPromotions() : Parcelable {

    /**
     * Inline means each hostPromotion element sits directly under the root with no wrapping list
     * element; if none appear the list stays null.
     */
    @field:ElementList(name = "hostPromotion", inline = true, required = false)
    var hostPromotions: MutableList<HostPromotion>? = null

    /**
     * Each item comes back through HostPromotion.CREATOR, resolved with this class's loader; a
     * null list written stays null.
     */
    constructor(parcel: Parcel) : this() {
        // Mirrors writeList in writeToParcel
        @Suppress("UNCHECKED_CAST")
        hostPromotions = parcel.readArrayList(HostPromotions::class.java.classLoader) as MutableList<HostPromotion>?
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeList(hostPromotions)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HostPromotions> = object : Parcelable.Creator<HostPromotions> {
            override fun createFromParcel(parcel: Parcel): HostPromotions {
                return HostPromotions(parcel)
            }

            override fun newArray(size: Int): Array<HostPromotions?> {
                return arrayOfNulls(size)
            }
        }
    }

}
