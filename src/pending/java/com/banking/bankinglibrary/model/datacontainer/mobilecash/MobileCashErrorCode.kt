package com.banking.bankinglibrary.model.datacontainer.mobilecash

import com.google.gson.annotations.SerializedName

enum class MobileCashErrorCode {
    @SerializedName("MCX_10021")
    CUSTOMER_NOT_FOUND,
    @SerializedName("MCX_10022")
    ACCOUNT_NOT_FOUND,
    /**
     * Fallback constant; it carries no SerializedName value, unlike the two above.
     */
    UNKNOWN_NOT_FOUND
}
