/*
 * Holds an FIID, auth id and user id for request type 2017; the FIID can only be read through
 * Utils.normalizeDiPrefix.
 */
package com.banking.bankinglibrary.model.request.beans

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.Utils

class UserAccessCodeInfoObj(private val mFIID: String, val authId: String, val userId: String) : BaseInfoObj() {

    init { requestType = 2017; loadingStatusMessageId = R.string.Please_wait }

    val fIID: String
        get() = Utils.normalizeDiPrefix(mFIID)
}
