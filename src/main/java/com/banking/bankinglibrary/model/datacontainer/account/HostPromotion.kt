/*
 * Models one host promotion that Simple XML reads from XML and that Android passes between
 * components as a Parcelable. Simple fills the nullable string fields directly. No element is
 * required, so any absent one leaves its field null, and the non-strict root ignores unknown
 * elements. The parcel writer and the parcel constructor handle the same eight fields in one fixed
 * order, so the two must change together.
 */
package com.banking.bankinglibrary.model.datacontainer.account

import android.os.Parcel
import android.os.Parcelable
import org.simpleframework.xml.Element
import org.simpleframework.xml.Path
import org.simpleframework.xml.Root

@Root(name = "hostPromotion", strict = false)
class HostPromotion() : Parcelable {

    @field:Element(name = "sequenceNumber", required = false)
    var sequenceNumber: String? = null

    @field:Element(name = "name", required = false)
    var name: String? = null

    /**
     * Read from an amount element nested inside a balance element, so
     * <balance><amount>…</amount></balance> fills this field.
     */
    @field:Element(name = "amount", required = false)
    @field:Path("balance")
    var balance: String? = null

    @field:Element(name = "rate", required = false)
    var rate: String? = null

    @field:Element(name = "type", required = false)
    var type: String? = null


    @field:Element(name = "effectiveDate", required = false)
    var effectiveDate: String? = null

    @field:Element(name = "expiredDate", required = false)
    var expiredDate: String? = null

    @field:Element(name = "terminationDate", required = false)
    var terminationDate: String? = null


    /**
     * Restores fields in exactly the order writeToParcel wrote them; reordering either side shifts
     * every later value into the wrong field.
     */
    constructor(parcel: Parcel) : this() {
        sequenceNumber = parcel.readString()
        name = parcel.readString()
        balance = parcel.readString()
        rate = parcel.readString()
        type = parcel.readString()
        effectiveDate = parcel.readString()
        expiredDate = parcel.readString()
        terminationDate = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Null fields print as the text null inside the quotes.
     */
    override fun toString(): String {
        return "HostPromotion{" +
                "mSequenceNumber='" + sequenceNumber + '\''.toString() +
                ", mName='" + name + '\''.toString() +
                ", mBalance='" + balance + '\''.toString() +
                ", mRate='" + rate + '\''.toString() +
                ", mType='" + type + '\''.toString() +
                ", mEffectiveDate='" + effectiveDate + '\''.toString() +
                ", mExpiredDate='" + expiredDate + '\''.toString() +
                ", mTerminationDate='" + terminationDate + '\''.toString() +
                '}'.toString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sequenceNumber)
        parcel.writeString(name)
        parcel.writeString(balance)
        parcel.writeString(rate)
        parcel.writeString(type)
        parcel.writeString(effectiveDate)
        parcel.writeString(expiredDate)
        parcel.writeString(terminationDate)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HostPromotion> = object : Parcelable.Creator<HostPromotion> {
            override fun createFromParcel(parcel: Parcel): HostPromotion {
                return HostPromotion(parcel)
            }

            override fun newArray(size: Int): Array<HostPromotion?> {
                return arrayOfNulls(size)
            }
        }
    }

}
