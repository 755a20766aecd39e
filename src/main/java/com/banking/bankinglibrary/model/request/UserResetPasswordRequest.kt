/*
 * Builds a PUT call that resets a user's password: the constructor fixes the method and content
 * type, the headers and URL are computed when asked for, and UserResetPasswordParser reads the
 * reply.
 */
package com.banking.bankinglibrary.model.request

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.UserResetPasswordInfoObj
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException
import com.banking.bankinglibrary.utils.Utils
import com.intuit.security.SecureVaultException
import app.auth.parsers.ResponseHandler
import app.auth.parsers.UserResetPasswordParser
import java.net.UnknownHostException

class UserResetPasswordRequest : GatewayServiceRequest {

    constructor() {
        setMethodType(REQUEST_METHOD_PUT)
        setContentType("text/plain")
    }

    @Throws(UnknownHostException::class, GWSecurityException::class, SecureVaultException::class)
    override fun getRequestHeaders(): MutableMap<String, String> {
        val headers = super.getRequestHeaders()
        addBMAHeaders(headers)
        // This entry is set after addBMAHeaders, so it wins over any Accept entry added earlier.
        headers[Utils.getStringOrNull(R.string.accept)] = "application/json"
        return headers
    }

    override fun getResponseHandler(responseString: String?): ResponseHandler {
        return UserResetPasswordParser()
    }

    override fun getURL(): String {
        // Requires mBaseInfoObj to be a UserResetPasswordInfoObj; any other type makes this cast
        // throw ClassCastException.
        val baseInfoObj = mBaseInfoObj as UserResetPasswordInfoObj
        val url = Utils.getStringForId(R.string.user_access_reset_password_url, baseInfoObj.fIID, baseInfoObj.authId, baseInfoObj.userId, baseInfoObj.destinationId)
        // The resource path is appended to the base URL as it is, with no separator added.
        return mStrBaseUrl + url
    }
}
