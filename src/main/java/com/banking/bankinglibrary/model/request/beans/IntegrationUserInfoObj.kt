/*
 * Carries no data of its own; it only sets request type 1097 and a wait message.
 */
package com.banking.bankinglibrary.model.request.beans

import com.banking.bankinglibrary.R

class IntegrationUserInfoObj : BaseInfoObj() {

    init {
        setLoadingStatusMessageId(R.string.Please_wait)
        setRequestType(1097)
    }
}
