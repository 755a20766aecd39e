package com.banking.bankinglibrary.model.request

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj

/**
 * Asks for the remote deposit profile and accounts of the product user (request type 2025).
 */
class RDCGetRemoteDepositsInfoObj : BaseInfoObj() {
    init {
        setRequestType(2025)
        setLoadingStatusMessageId(R.string.Please_wait)
    }

    var productUserGuid: String? = null
}
