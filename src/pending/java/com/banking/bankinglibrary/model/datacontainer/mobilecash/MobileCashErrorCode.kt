package com.banking.bankinglibrary.model.datacontainer.mobilecash

import zh.c_2

enum class MobileCashErrorCode {
    @c_2("MCX_10021")
    CUSTOMER_NOT_FOUND,
    @c_2("MCX_10022")
    ACCOUNT_NOT_FOUND,
    /**
     * Fallback constant; it carries no c_2 value, unlike the two above.
     */
    UNKNOWN_NOT_FOUND
}
