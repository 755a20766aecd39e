/*
 * Gson model for a response's success flag, error code and message, OOB-cached flag and guid.
 * Every setter is private, so only deserialization fills these fields.
 */
package com.banking.bankinglibrary.model.JSON.bmaFiConfiguration

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import com.google.gson.annotations.SerializedName

class BusinessApprovalDeclineDataContainer : BaseDataContainer() {
    @SerializedName("errorCode")
    var errorCode: String? = null
        private set

    @SerializedName("oobCached")
    var isOobCached = false
        private set

    @SerializedName("success")
    var isSuccess = false
        private set

    @SerializedName("errorMessage")
    var errorMessage: String? = null
        private set

    @SerializedName("guid")
    var guid: String? = null
        private set
}
