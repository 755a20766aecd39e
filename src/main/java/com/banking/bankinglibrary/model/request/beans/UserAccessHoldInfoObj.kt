/*
 * A mutable holder for an FIID, customer id and user id, set to request type 2020; every field
 * starts as null.
 */
package com.banking.bankinglibrary.model.request.beans

import com.banking.bankinglibrary.R

class UserAccessHoldInfoObj:BaseInfoObj() {

    init { requestType = 2020; loadingStatusMessageId = R.string.Please_wait }

    var fIID: String? = null
    var fICustomerId: String? = null
    var userId: String? = null
}
