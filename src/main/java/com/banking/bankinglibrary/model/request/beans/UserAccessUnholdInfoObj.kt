/*
 * A mutable holder for an FIID, customer id and user id, set to request type 2019; every field
 * starts as null.
 */
package com.banking.bankinglibrary.model.request.beans

import com.banking.bankinglibrary.R

class UserAccessUnholdInfoObj:BaseInfoObj() {

    init { requestType = 2019; loadingStatusMessageId = R.string.Please_wait }

    var fIID: String? = null
    var fICustomerId: String? = null
    var userId: String? = null
}
