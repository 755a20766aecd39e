/*
 * Describes one TIN location with its flags and its list of accounts, and implements Parcelable by
 * hand. writeToParcel and the Parcel constructor must use the same field order: two strings, four
 * booleans as ints, then the account list. CREATOR builds instances through that constructor.
 * accounts is the only mutable field.
 */
package com.banking.bankinglibrary.model.datacontainer.tinaccounts

import android.os.Parcel
import android.os.Parcelable
import com.banking.bankinglibrary.model.datacontainer.common.Account

data class TINAccount(
    val locationName: String? = null,
    val productUserGuid: String? = null,
    val isDefaultLocation: Boolean = false,
    val isActive: Boolean = false,
    val isRetailTin: Boolean = false,
    val isEnableRetailTinTransfers: Boolean = false,
    var accounts: List<Account>? = emptyList()
) : Parcelable {
    /**
     * Reads values back in the exact order writeToParcel writes them, so reordering either side
     * shifts every later value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        // A zero flag marks a null list; otherwise the size and the items follow.
        parcel.readInt().let { flag ->
            if (flag == 0) null else {
                // For example, a list of two accounts is read as flag 1, size 2, then two
                // parcelables.
                val size = parcel.readInt()
                @Suppress("UNCHECKED_CAST")
                (ArrayList<Account?>(size).apply {
                    for (i in 0 until size) {
                        // Resolves each Account with this class's loader, and the unchecked cast
                        // below presents the items as non-null.
                        add(parcel.readParcelable(TINAccount::class.java.classLoader))
                    }
                } as List<Account>)
            }
        }
    )


    /**
     * Resets the list to empty rather than null, so a later parcel writes flag 1 and size 0.
     */
    fun clearAccounts(){
        accounts = emptyList()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(locationName)
        parcel.writeString(productUserGuid)
        parcel.writeInt(if (isDefaultLocation) 1 else 0)
        parcel.writeInt(if (isActive) 1 else 0)
        parcel.writeInt(if (isRetailTin) 1 else 0)
        parcel.writeInt(if (isEnableRetailTinTransfers) 1 else 0)
        // Copying the var into a local lets the null check smart-cast it for the loop below.
        val accounts = this.accounts
        if (accounts == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(accounts.size)
            for (account in accounts) {
                parcel.writeParcelable(account, flags)
            }
        }
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android's Parcelable lookup requires a static field named CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<TINAccount> {
        override fun createFromParcel(parcel: Parcel): TINAccount {
            return TINAccount(parcel)
        }

        override fun newArray(size: Int): Array<TINAccount?> {
            return arrayOfNulls(size)
        }
    }
}
