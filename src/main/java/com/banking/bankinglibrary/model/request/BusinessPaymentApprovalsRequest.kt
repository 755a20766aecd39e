/*
 * Builds a GET to the gateway that lists business payment approvals, and parses the reply with
 * BusinessPaymentApprovalsParser. The URL and headers follow the approval-count pattern: fIID and
 * authId go in the path, and the headers are the gateway set plus BMA headers and a JSON accept
 * header.
 */
package com.banking.bankinglibrary.model.request

import app.auth.parsers.ResponseHandler
import app.network.BusinessPaymentApprovalsParser

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.BusinessPaymentApprovalsInfoObj
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException
import com.banking.bankinglibrary.utils.Utils
import com.intuit.security.SecureVaultException

import java.net.UnknownHostException

class BusinessPaymentApprovalsRequest : GatewayServiceRequest() {

    init {
        setMethodType(REQUEST_METHOD_GET)
        setContentType("application/json")
    }

    override fun getURL(): String {
        // mBaseInfoObj must be a BusinessPaymentApprovalsInfoObj, or this cast throws before any
        // URL is built.
        val info = mBaseInfoObj as BusinessPaymentApprovalsInfoObj
        val url = mStrBaseUrl + Utils.getStringForId(R.string.payment_approval_url, info.fIID, info.authId)
        return url
    }

    override fun getResponseHandler(body: String?): ResponseHandler {
        return BusinessPaymentApprovalsParser()
    }

    @Throws(UnknownHostException::class, GWSecurityException::class, SecureVaultException::class)
    override fun getRequestHeaders(): Map<String, String> {
        val map = super.getRequestHeaders()
        addBMAHeaders(map)
        map[Utils.getStringForId(R.string.accept)] = "application/json"
        return map
    }
}
