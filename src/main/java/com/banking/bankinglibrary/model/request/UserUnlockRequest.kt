/*
 * Builds a POST call that unlocks a user: the URL carries the fIID, authId and userId from a
 * UserUnlockInfoObj, the headers add the addBMAHeaders entries plus a JSON Accept, and
 * SessionExpiredHandler reads the reply.
 */
package com.banking.bankinglibrary.model.request

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.UserUnlockInfoObj
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException
import com.banking.bankinglibrary.utils.Utils
import com.intuit.security.SecureVaultException
import app.auth.parsers.ResponseHandler
import app.auth.parsers.SessionExpiredHandler
import java.net.UnknownHostException

class UserUnlockRequest : GatewayServiceRequest {

    constructor() {
        setMethodType(REQUEST_METHOD_POST)
        setContentType("text/plain")
    }

    @Throws(UnknownHostException::class, GWSecurityException::class, SecureVaultException::class)
    override fun getRequestHeaders(): MutableMap<String, String> {
        // Works on the parent's map in place and returns it, with the Accept entry written last.
        val headers = super.getRequestHeaders()
        addBMAHeaders(headers)
        headers[Utils.getStringOrNull(R.string.accept)] = "application/json"
        return headers
    }

    override fun getResponseHandler(responseString: String?): ResponseHandler {
        return SessionExpiredHandler()
    }

    override fun getURL(): String {
        // Requires mBaseInfoObj to be a UserUnlockInfoObj, or the cast throws ClassCastException;
        // unlike the reset call, no destinationId goes into the path.
        val baseInfoObj = mBaseInfoObj as UserUnlockInfoObj
        val url = Utils.getStringForId(R.string.user_access_unlock_url, baseInfoObj.fIID, baseInfoObj.authId, baseInfoObj.userId)
        return mStrBaseUrl + url
    }
}
