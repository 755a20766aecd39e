/*
 * Builds the access code URL for one user from a UserAccessCodeInfoObj and hands the reply to
 * UserAccessCodeParser.
 */
package com.banking.bankinglibrary.model.request

import app.auth.parsers.ResponseHandler
import app.auth.parsers.UserAccessCodeParser
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.UserAccessCodeInfoObj
import com.banking.bankinglibrary.utils.Utils

class UserAccessCodeRequest : BmaJsonRequest(1) {

    override fun getURL(): String {
        val info = mBaseInfoObj as UserAccessCodeInfoObj
        // Unlike the other user access requests, the FI id goes in as given, without
        // normalizeDiPrefix, followed by authId and userId.
        return mStrBaseUrl + Utils.getStringForId(R.string.user_access_code_url, info.fIID, info.authId, info.userId)
    }

    override fun getResponseHandler(body: String?): ResponseHandler = UserAccessCodeParser()
}
