/*
 * Reads a list of users from the "landingPageInfo" JSON array using Gson annotations, and lets
 * each user and its nested contact destinations be passed between Android components as
 * Parcelables. In every Parcelable class, writeToParcel writes fields in one fixed order and the
 * Parcel constructor reads them back in that same order. The CREATOR in each companion object
 * calls that constructor. holdUser and unholdUser change a user's status text together with its
 * access and disabled flags, taking the text from string resources through Utils.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration

import android.os.Parcel
import android.os.Parcelable
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import com.banking.bankinglibrary.utils.Utils
import com.google.gson.annotations.SerializedName

class UserAccessConfiguration : BaseDataContainer() {

    /**
     * Returns the same list object held in mUsers, not a copy.
     */
    val userList: List<User>?
        get() {
            return mUsers
        }

    /**
     * Starts as an empty ArrayList. The JSON key "landingPageInfo" maps onto this field.
     */
    @SerializedName("landingPageInfo")
    val mUsers: List<User>? = ArrayList()

    /**
     * One user entry: name parts, a free-text status, server flags and optional contact
     * destinations.
     */
    class User : Parcelable {

        @SerializedName(value = "userId")
        val userId: String?

        @SerializedName(value = "firstName")
        val firstName: String?

        @SerializedName(value = "middleName")
        val middleName: String?

        @SerializedName(value = "lastName")
        val lastName: String?

        @SerializedName(value = "status")
        var status: String?
            private set

        // Has a private setter, so within this class only holdUser, unholdUser and the Parcel
        // constructor change it.
        @SerializedName(value = "access")
        var isAccess: Boolean
            private set

        @SerializedName(value = "admin")
        val isAdmin: Boolean

        @SerializedName(value = "pending")
        val isPending: Boolean

        @SerializedName(value = "locked")
        val isLocked: Boolean

        @SerializedName(value = "disabled")
        var isDisabled: Boolean
            private set

        @SerializedName(value = "destinations")
        val destinations: Destinations?
        val isUserActive: Boolean
            get() = status.equals("Active", ignoreCase = true)
        // Like isUserActive, this compares status ignoring case, so "LOCKED" matches. A null
        // status gives false.
        val isUserLocked: Boolean
            get() = status.equals("Locked", ignoreCase = true)

        // Puts the user on hold: the status becomes the on-hold resource text, the user is
        // disabled and access is revoked.
        fun holdUser() {
            status = Utils.getStringOrNull(R.string.user_access_on_hold_text)
            isDisabled = true
            isAccess = false
        }

        // Reverses holdUser. The restored status text depends on the server's isLocked flag, and
        // the disabled and access flags are always set back to enabled.
        fun unholdUser() {
            status = Utils.getStringOrNull(
                if (isLocked) R.string.user_access_locked_text else R.string.user_access_active_text
            )
            isDisabled = false
            isAccess = true
        }

        // Returns 0 because no file descriptors are written into the parcel.
        override fun describeContents(): Int {
            return 0
        }

        // The order here is the wire format: names, status, pending, access, userId, admin,
        // disabled, locked, destinations. Each Boolean takes one byte, 1 or 0. Moving any write
        // without moving the matching read in the constructor would shift every field after it.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(firstName)
            parcel.writeString(middleName)
            parcel.writeString(lastName)
            parcel.writeString(status)
            parcel.writeByte(if (isPending) 1.toByte() else 0.toByte())
            parcel.writeByte(if (isAccess) 1.toByte() else 0.toByte())
            parcel.writeString(userId)
            parcel.writeByte(if (isAdmin) 1.toByte() else 0.toByte())
            parcel.writeByte(if (isDisabled) 1.toByte() else 0.toByte())
            parcel.writeByte(if (isLocked) 1.toByte() else 0.toByte())
            parcel.writeParcelable(destinations, flags)
        }

        // Reads fields in exactly the order writeToParcel wrote them. Any non-zero byte reads as
        // true.
        constructor(parcel: Parcel) {
            firstName = parcel.readString()
            middleName = parcel.readString()
            lastName = parcel.readString()
            status = parcel.readString()
            isPending = parcel.readByte().toInt() != 0
            isAccess = parcel.readByte().toInt() != 0
            userId = parcel.readString()
            isAdmin = parcel.readByte().toInt() != 0
            isDisabled = parcel.readByte().toInt() != 0
            isLocked = parcel.readByte().toInt() != 0
            // Uses the Destinations class loader so the nested object can be rebuilt. A null
            // written by writeParcelable reads back as null.
            destinations = parcel.readParcelable<Destinations?>(Destinations::class.java.classLoader)
        }

        // Wraps the "destination" JSON array of contact endpoints for one user.
        class Destinations : Parcelable {

            @SerializedName(value = "destination")
            var destinationList: List<Destination?>?

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // writeList writes each Destination element through its Parcelable support, so the
                // constructor below can rebuild them with the Destination class loader.
                parcel.writeList(destinationList)
            }

            constructor(parcel: Parcel) {
                destinationList = ArrayList()
                // readArrayList returns an untyped list, so the cast is unchecked. The elements
                // are whatever writeList stored.
                @Suppress("UNCHECKED_CAST")
                destinationList = parcel.readArrayList(Destination::class.java.classLoader) as List<Destination?>
            }

            /**
             * One contact endpoint: an id object, contact details, a protocol string and an
             * activation flag.
             */
            class Destination : Parcelable {

                @SerializedName(value = "id")
                val destinationId: DestinationId?

                @SerializedName(value = "contactInfo")
                val contactInfo: String?

                @SerializedName(value = "protocol")
                val protocol: String?

                @SerializedName(value = "activated")
                val isActivated: Boolean

                override fun describeContents(): Int {
                    return 0
                }

                /**
                 * Writes in the order id, contactInfo, protocol, then the activated byte. The
                 * constructor below must read in this same order.
                 */
                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    parcel.writeParcelable(destinationId, flags)
                    parcel.writeString(contactInfo)
                    parcel.writeString(protocol)
                    parcel.writeByte(if (isActivated) 1.toByte() else 0.toByte())
                }

                /**
                 * Reads in the same order as writeToParcel, with the DestinationId class loader
                 * for the nested id.
                 */
                constructor(parcel: Parcel) {
                    destinationId = parcel.readParcelable<DestinationId>(DestinationId::class.java.classLoader)
                    contactInfo = parcel.readString()
                    protocol = parcel.readString()
                    isActivated = parcel.readByte().toInt() != 0
                }

                /**
                 * Matches a JSON object of the form {"value": ...} and carries that single string
                 * through a parcel.
                 */
                class DestinationId : Parcelable {

                    @SerializedName(value = "value")
                    val value: String?
                    override fun describeContents(): Int {
                        return 0
                    }

                    override fun writeToParcel(parcel: Parcel, flags: Int) {
                        parcel.writeString(this.value)
                    }

                    constructor(parcel: Parcel) {
                        value = parcel.readString()
                    }

                    companion object {

                        @JvmField
                        val CREATOR: Parcelable.Creator<DestinationId> =
                            object : Parcelable.Creator<DestinationId> {
                                override fun createFromParcel(`in`: Parcel): DestinationId? {
                                    return DestinationId(`in`)
                                }

                                // Returns an array of the requested size filled with nulls, for
                                // the framework to fill in.
                                override fun newArray(size: Int): Array<DestinationId?> {
                                    return arrayOfNulls(size)
                                }
                            }
                    }
                }

                companion object {

                    /**
                     * Static creator that the framework uses to rebuild Destination entries,
                     * including those read by Destinations through readArrayList.
                     */
                    @JvmField
                    val CREATOR: Parcelable.Creator<Destination> =
                        object : Parcelable.Creator<Destination> {
                            override fun createFromParcel(`in`: Parcel): Destination? {
                                return Destination(`in`)
                            }

                            override fun newArray(size: Int): Array<Destination?> {
                                return arrayOfNulls(size)
                            }
                        }
                }
            }

            companion object {

                /**
                 * Static creator used when a User's destinations are rebuilt with readParcelable.
                 */
                @JvmField
                val CREATOR: Parcelable.Creator<Destinations> =
                    object : Parcelable.Creator<Destinations> {
                        override fun createFromParcel(`in`: Parcel): Destinations? {
                            return Destinations(`in`)
                        }

                        override fun newArray(size: Int): Array<Destinations?> {
                            return arrayOfNulls(size)
                        }
                    }
            }
        }

        companion object {

            /**
             * Static creator for User, so lists or single users can be put into Bundles or
             * Intents.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<User> = object : Parcelable.Creator<User> {
                override fun createFromParcel(`in`: Parcel): User? {
                    return User(`in`)
                }

                override fun newArray(size: Int): Array<User?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
