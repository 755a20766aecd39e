/*
 * Holds an optionally partial postal address, where every field may be null. It can be passed
 * between Android components as a Parcelable, and it can be formatted into display lines.
 * writeToParcel and the private Parcel constructor must handle the five strings in the same order.
 * CREATOR is the entry point that Android uses to rebuild an instance.
 */
package com.banking.nydig.network.models.response

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Address(
    val line1: String?,
    val city: String?,
    val stateProvinceRegion: String?,
    val zipcode: String?,
    val country: String?,
) : Parcelable {

    /**
     * Java callers also get a no-argument overload in which showCountry is false.
     */
    @JvmOverloads
    fun asMultilineString(showCountry: Boolean = false): String {
        val addressBuilder = StringBuilder()
        val cityStr: String? = city
        val stateProvinceRegionStr: String? = stateProvinceRegion
        when {
            // prefer City, Province/Region format
            !cityStr.isNullOrEmpty() && !stateProvinceRegionStr.isNullOrEmpty() -> {
                addressBuilder.append(city)
                addressBuilder.append(", ")
                addressBuilder.append(stateProvinceRegion)
            }
            !cityStr.isNullOrEmpty() -> {
                addressBuilder.append(city)
            }
            !stateProvinceRegionStr.isNullOrEmpty() -> {
                addressBuilder.append(stateProvinceRegionStr)
            }
        }

        val zipCodeStr: String? = zipcode
        if (!zipCodeStr.isNullOrEmpty()) {
            // A space is added only when city or region text came before, so a zipcode on its own
            // has no leading space.
            if (addressBuilder.isNotEmpty()) {
                addressBuilder.append(' ')
            }
            addressBuilder.append(zipCodeStr)
        }

        if (showCountry) {
            val country: String? = country
            if (!country.isNullOrEmpty()) {
                // The country goes on its own line, unless nothing came before it.
                if (addressBuilder.isNotEmpty()) {
                    addressBuilder.append(System.lineSeparator())
                }
                addressBuilder.append(country)
            }
        }

        // line1 is handled last so that it can check whether anything follows it; the separator is
        // inserted only in that case.
        val addressStr: String? = line1
        if (!addressStr.isNullOrEmpty()) {
            if (addressBuilder.isNotEmpty()) {
                addressBuilder.insert(0, System.lineSeparator())
            }
            addressBuilder.insert(0, addressStr)
        }

        return addressBuilder.toString()
    }

    /**
     * Returns 0 because only strings are written, with no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order of these writes must match the readString calls in the private constructor, or the
     * fields would be shifted on read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.line1)
        dest.writeString(this.city)
        dest.writeString(this.stateProvinceRegion)
        dest.writeString(this.zipcode)
        dest.writeString(this.country)
    }

    class Creator : Parcelable.Creator<Address> {
        override fun createFromParcel(source: Parcel): Address {
            return Address(source)
        }

        override fun newArray(size: Int): Array<Address?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Address> = Creator()
    }

    /**
     * Only intended for use with the Parcelable.Creator
     */
    private constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString()
    )
}
