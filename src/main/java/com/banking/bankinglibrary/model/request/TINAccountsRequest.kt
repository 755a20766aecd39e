/*
 * Builds the accounts URL for one FI customer from a TINAccountsInfoObj and hands the reply to
 * TinAccountsParser.
 */
package com.banking.bankinglibrary.model.request

import app.auth.parsers.ResponseHandler
import app.network.TinAccountsParser
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.TINAccountsInfoObj
import com.banking.bankinglibrary.utils.Utils

class TINAccountsRequest : BmaJsonRequest(2) {

    override fun getURL(): String {
        val info = mBaseInfoObj as TINAccountsInfoObj
        // The normalized FI id is the first format argument and the FI customer id the second.
        return mStrBaseUrl + Utils.getStringForId(R.string.tin_accounts_url, Utils.normalizeDiPrefix(info.fIID), info.fICustomerId)
    }

    override fun getResponseHandler(body: String?): ResponseHandler = TinAccountsParser()
}
