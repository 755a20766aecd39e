/*
 * Holds a one-time code and its age as read from JSON, and reports that age converted from seconds
 * to whole minutes as a string.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import com.google.gson.annotations.SerializedName

private const val SEC_PER_MIN = 60

class UserAccessCodeContainer : BaseDataContainer() {

    @SerializedName(value = "otp")
    var otp: String? = null
        private set

    @SerializedName(value = "otpAge")
    private var mOtpAge: String? = null

    val otpAge: String
        get() {
            val timeInSecInt = mOtpAge?.toInt()
            // Integer division drops the remainder, so an age of "150" gives "2". A missing age
            // throws at the not-null assertion.
            val timeInMin = timeInSecInt!! / SEC_PER_MIN
            return timeInMin.toString()
        }
}
