/*
 * Carries the previous token into a request of type 1098; oldToken stays mutable and may be null.
 */
package com.banking.bankinglibrary.model.request.beans

import com.banking.bankinglibrary.R

class IntegrationUserTokenInfoObj(token: String?) : BaseInfoObj() {
    var oldToken: String? = null

    init {
        this.oldToken = token
        setLoadingStatusMessageId(R.string.Please_wait)
        setRequestType(1098)
    }
}
