package com.banking.bankinglibrary.model.request

import app.auth.parsers.ResponseHandler
import app.auth.parsers.SessionExpiredHandler
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.UserAccessHoldInfoObj
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException
import com.banking.bankinglibrary.utils.Utils
import com.intuit.security.SecureVaultException
import java.net.UnknownHostException

class UserAccessHoldRequest : GatewayServiceRequest() {

    init {
        setMethodType(4)
        setContentType("application/json")
    }

    override fun getURL(): String {
        val info = mBaseInfoObj as UserAccessHoldInfoObj
        return mStrBaseUrl + Utils.getStringForId(R.string.user_access_hold_url, Utils.normalizeDiPrefix(info.fIID), info.fICustomerId, info.userId)
    }

    override fun getResponseHandler(body: String?): ResponseHandler {
        return SessionExpiredHandler()
    }

    @Throws(UnknownHostException::class, GWSecurityException::class, SecureVaultException::class)
    override fun getRequestHeaders(): Map<String, String> {
        val map = super.getRequestHeaders()
        addBMAHeaders(map)
        map[Utils.getStringForId(R.string.accept)] = "application/json"
        return map
    }
}
