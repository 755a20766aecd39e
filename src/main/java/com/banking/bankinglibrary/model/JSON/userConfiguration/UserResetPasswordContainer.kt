/*
 * Holds the password-reset and unlock outcome flags read from JSON. Both start false, and only the
 * reset flag can be read outside the class.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import com.google.gson.annotations.SerializedName

class UserResetPasswordContainer : BaseDataContainer() {

    @SerializedName(value = "resetSuccessful")
    var isResetSuccessful = false
        private set

    @SerializedName(value = "unlockSuccessful")
    private var mUnlockSuccessful = false
}
