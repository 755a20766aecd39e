/*
 * Builds the remote deposits URL for the product user in an RDCGetRemoteDepositsInfoObj and hands
 * the reply to RemoteDepositsParser.
 */
package com.banking.bankinglibrary.model.request

import app.auth.parsers.ResponseHandler
import app.auth.parsers.RemoteDepositsParser
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.Utils

class RDCGetRemoteDepositsRequest : BmaJsonRequest(2) {

    override fun getURL(): String {
        val info = mBaseInfoObj as RDCGetRemoteDepositsInfoObj
        // The FI id comes from the fiid string resource, not from the info object as in the TIN
        // requests.
        return mStrBaseUrl + Utils.getStringForId(R.string.rdc_remote_deposits_url, Utils.normalizeDiPrefix(Utils.getStringOrNull(R.string.fiid)), info.productUserGuid)
    }

    override fun getResponseHandler(body: String?): ResponseHandler = RemoteDepositsParser()
}
