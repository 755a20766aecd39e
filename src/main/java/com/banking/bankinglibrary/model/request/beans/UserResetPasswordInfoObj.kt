/*
 * Holds an FIID, auth id, user id and destination id for request type 2015; mFIID is private, so
 * callers only ever see the form returned by Utils.normalizeDiPrefix.
 */
package com.banking.bankinglibrary.model.request.beans

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.Utils

class UserResetPasswordInfoObj(private val mFIID: String, val authId: String, val userId: String, val destinationId: String) : BaseInfoObj() {

    init { requestType = 2015; loadingStatusMessageId = R.string.Please_wait }

    val fIID: String
        get() = Utils.normalizeDiPrefix(mFIID)
}
