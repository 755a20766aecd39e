/*
 * Builds the token enforcement URL for one company from a TokenEnforcementInfoObj and hands the
 * reply to TokenEnforcementParser.
 */
package com.banking.bankinglibrary.model.request

import app.auth.parsers.ResponseHandler
import app.network.TokenEnforcementParser
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.TokenEnforcementInfoObj
import com.banking.bankinglibrary.utils.Utils

class TokenEnforcementRequest : BmaJsonRequest(2) {

    override fun getURL(): String {
        val info = mBaseInfoObj as TokenEnforcementInfoObj
        // The URL is keyed by companyId rather than by an FI customer id; the FI id is normalized
        // first.
        return mStrBaseUrl + Utils.getStringForId(R.string.token_enforcement_url, Utils.normalizeDiPrefix(info.fIID), info.companyId)
    }

    override fun getResponseHandler(body: String?): ResponseHandler = TokenEnforcementParser()
}
