/*
 * Builds a POST call for OTP verification whose body is the serialized VerifyOTPInfoObj; the URL
 * depends only on the app's fiid resource and not on the request object, and InitiateOtpParser
 * reads the reply.
 */
package com.banking.bankinglibrary.model.request

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.VerifyOTPInfoObj
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException
import com.banking.bankinglibrary.utils.Utils
import com.intuit.security.SecureVaultException
import app.auth.parsers.InitiateOtpParser
import app.auth.parsers.ResponseHandler
import java.net.UnknownHostException

class VerifyOTPRequest : GatewayServiceRequest() {

    init {
        setMethodType(REQUEST_METHOD_POST)
    }

    @Throws(Exception::class)
    override fun getRequestBody(): String {
        // Requires mBaseInfoObj to be a VerifyOTPInfoObj, or the cast throws ClassCastException.
        return this.serialize(mBaseInfoObj as VerifyOTPInfoObj)
    }

    @Throws(UnknownHostException::class, GWSecurityException::class, SecureVaultException::class)
    override fun getRequestHeaders(): MutableMap<String, String> {
        // No Accept header is set here, unlike the reset and unlock calls, so only the parent's
        // entries and the addBMAHeaders entries are sent.
        val headers = super.getRequestHeaders()
        addBMAHeaders(headers)
        return headers
    }

    override fun getResponseHandler(responseString: String?): ResponseHandler {
        return InitiateOtpParser()
    }

    override fun getURL(): String {
        val url = Utils.getStringForId(R.string.verify_oob, Utils.normalizeDiPrefix(Utils.getStringOrNull(R.string.fiid)))
        return mStrBaseUrl + url
    }
}
