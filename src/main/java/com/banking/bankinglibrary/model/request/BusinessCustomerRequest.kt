/*
 * Builds a GET to the gateway for a customer's business accounts, and parses the reply with
 * BusinessCustomerParser. The URL carries fIID and authId from a BusinessCustomerInfoObj. Unlike
 * the approval requests, it does not call addBMAHeaders and adds a device-id header instead.
 */
package com.banking.bankinglibrary.model.request

import app.auth.parsers.BusinessCustomerParser
import app.auth.parsers.ResponseHandler
import app.data.AppSession

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.BusinessCustomerInfoObj
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException
import com.banking.bankinglibrary.utils.Utils
import com.intuit.security.SecureVaultException

import java.net.UnknownHostException

class BusinessCustomerRequest : GatewayServiceRequest() {

    init {
        setMethodType(REQUEST_METHOD_GET)
        setContentType("application/json")
    }

    override fun getURL(): String {
        val info = mBaseInfoObj as BusinessCustomerInfoObj
        val url = mStrBaseUrl + Utils.getStringForId(R.string.business_accounts_url, info.fIID, info.authId)
        return url
    }

    override fun getResponseHandler(body: String?): ResponseHandler {
        return BusinessCustomerParser()
    }

    @Throws(UnknownHostException::class, GWSecurityException::class, SecureVaultException::class)
    override fun getRequestHeaders(): Map<String, String> {
        val map = super.getRequestHeaders()
        map[Utils.getStringForId(R.string.accept)] = "application/json"
        // This literal header name carries the session's device id, not info.authId.
        map["intuit_authid"] = AppSession.getInstance().deviceId
        return map
    }
}
