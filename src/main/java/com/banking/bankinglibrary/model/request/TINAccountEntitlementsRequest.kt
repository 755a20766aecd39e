/*
 * Builds the account entitlements URL for one FI customer from a TINAccountEntitlementsInfoObj and
 * hands the reply to TinAccountEntitlementsParser.
 */
package com.banking.bankinglibrary.model.request

import app.auth.parsers.ResponseHandler
import app.network.TinAccountEntitlementsParser
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.TINAccountEntitlementsInfoObj
import com.banking.bankinglibrary.utils.Utils

class TINAccountEntitlementsRequest : BmaJsonRequest(2) {

    override fun getURL(): String {
        val info = mBaseInfoObj as TINAccountEntitlementsInfoObj
        // The FI id goes through normalizeDiPrefix and fills the first format argument, with the
        // FI customer id second.
        return mStrBaseUrl + Utils.getStringForId(R.string.tin_account_entitlements_url, Utils.normalizeDiPrefix(info.fIID), info.fICustomerId)
    }

    override fun getResponseHandler(body: String?): ResponseHandler = TinAccountEntitlementsParser()
}
