/*
 * Uses the account-details fields, and this later init overrides the parent's request type with
 * 2021 and replaces the message.
 */
package com.banking.bankinglibrary.model.request.beans

import com.banking.bankinglibrary.R

class BusinessPaymentApprovalsInfoObj : AccountDetailsInfoObj() {

    init {
        setRequestType(2021)
        setLoadingStatusMessageId(R.string.Please_wait)
    }
}
