/*
 * Reuses the account-details fields; this init runs after the parent's, so 2012 replaces 1002.
 */
package com.banking.bankinglibrary.model.request.beans

class ApprovalCountInfoObj : AccountDetailsInfoObj() {

    init {
        setRequestType(2012)
    }
}
