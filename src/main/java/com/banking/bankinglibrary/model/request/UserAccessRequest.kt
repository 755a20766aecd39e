/*
 * Builds the user access URL for one FI customer from a UserAccessInfoObj and hands the reply to
 * UserAccessConfigurationParser.
 */
package com.banking.bankinglibrary.model.request

import app.auth.parsers.ResponseHandler
import app.network.UserAccessConfigurationParser
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.UserAccessInfoObj
import com.banking.bankinglibrary.utils.Utils

class UserAccessRequest : BmaJsonRequest(2) {

    override fun getURL(): String {
        val info = mBaseInfoObj as UserAccessInfoObj
        // Only the FI id and the FI customer id are in this URL; the hold and unhold URLs add a
        // user id.
        return mStrBaseUrl + Utils.getStringForId(R.string.user_access_url, Utils.normalizeDiPrefix(info.fIID), info.fICustomerId)
    }

    override fun getResponseHandler(body: String?): ResponseHandler = UserAccessConfigurationParser()
}
