/*
 * Builds the unhold URL for one user of an FI customer from a UserAccessUnholdInfoObj.
 */
package com.banking.bankinglibrary.model.request

import app.auth.parsers.ResponseHandler
import app.auth.parsers.SessionExpiredHandler
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.UserAccessUnholdInfoObj
import com.banking.bankinglibrary.utils.Utils

class UserAccessUnholdRequest : BmaJsonRequest(4) {

    override fun getURL(): String {
        val info = mBaseInfoObj as UserAccessUnholdInfoObj
        // Takes the same three ids, method type 4 and SessionExpiredHandler as
        // UserAccessHoldRequest; only the URL resource differs.
        return mStrBaseUrl + Utils.getStringForId(R.string.user_access_unhold_url, Utils.normalizeDiPrefix(info.fIID), info.fICustomerId, info.userId)
    }

    override fun getResponseHandler(body: String?): ResponseHandler = SessionExpiredHandler()
}
