/*
 * Builds a GET to the gateway that fetches the business approval count, and parses the reply with
 * BusinessApprovalCountParser. Its URL takes fIID and authId from an ApprovalCountInfoObj. Its
 * headers are the gateway parent's set plus the BMA headers and a JSON accept header.
 */
package com.banking.bankinglibrary.model.request

import app.auth.parsers.ResponseHandler
import app.network.BusinessApprovalCountParser

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.ApprovalCountInfoObj
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException
import com.banking.bankinglibrary.utils.Utils
import com.intuit.security.SecureVaultException

import java.net.UnknownHostException

class BusinessApprovalCountRequest : GatewayServiceRequest() {

    init {
        setMethodType(REQUEST_METHOD_GET)
        setContentType("application/json")
    }

    override fun getURL(): String {
        val info = mBaseInfoObj as ApprovalCountInfoObj
        // fIID and authId are passed to the resource lookup in that order. The cast above throws
        // if mBaseInfoObj is of another type.
        val url = mStrBaseUrl + Utils.getStringForId(R.string.approval_count_url, info.fIID, info.authId)
        return url
    }

    override fun getResponseHandler(body: String?): ResponseHandler {
        return BusinessApprovalCountParser()
    }

    @Throws(UnknownHostException::class, GWSecurityException::class, SecureVaultException::class)
    override fun getRequestHeaders(): Map<String, String> {
        val map = super.getRequestHeaders()
        addBMAHeaders(map)
        map[Utils.getStringForId(R.string.accept)] = "application/json"
        return map
    }
}
