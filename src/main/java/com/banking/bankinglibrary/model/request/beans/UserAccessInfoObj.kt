/*
 * A mutable holder for an FIID and customer id, set to request type 2018 with its own user-access
 * loading message.
 */
package com.banking.bankinglibrary.model.request.beans

import com.banking.bankinglibrary.R

class UserAccessInfoObj: BaseInfoObj() {

    init { requestType = 2018; loadingStatusMessageId = R.string.loading_user_access_message }

    var fIID :String? = null
    var fICustomerId :String? = null
}
