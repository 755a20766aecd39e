package com.banking.bankinglibrary.model.request

import app.auth.parsers.ResponseHandler
import app.auth.parsers.UserAccessCodeParser
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.UserAccessCodeInfoObj
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException
import com.banking.bankinglibrary.utils.Utils
import com.intuit.security.SecureVaultException
import java.net.UnknownHostException

class UserAccessCodeRequest : GatewayServiceRequest() {

    init {
        setMethodType(1)
        setContentType("application/json")
    }

    override fun getURL(): String {
        val info = mBaseInfoObj as UserAccessCodeInfoObj
        return mStrBaseUrl + Utils.getStringForId(R.string.user_access_code_url, info.fIID, info.authId, info.userId)
    }

    override fun getResponseHandler(body: String?): ResponseHandler {
        return UserAccessCodeParser()
    }

    @Throws(UnknownHostException::class, GWSecurityException::class, SecureVaultException::class)
    override fun getRequestHeaders(): Map<String, String> {
        val map = super.getRequestHeaders()
        addBMAHeaders(map)
        map[Utils.getStringForId(R.string.accept)] = "application/json"
        return map
    }
}
