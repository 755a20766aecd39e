package com.banking.bankinglibrary.model.request

import app.auth.parsers.ResponseHandler
import app.network.TokenEnforcementParser
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.TokenEnforcementInfoObj
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException
import com.banking.bankinglibrary.utils.Utils
import com.intuit.security.SecureVaultException
import java.net.UnknownHostException

class TokenEnforcementRequest : GatewayServiceRequest() {

    init {
        setMethodType(2)
        setContentType("application/json")
    }

    override fun getURL(): String {
        val info = mBaseInfoObj as TokenEnforcementInfoObj
        return mStrBaseUrl + Utils.getStringForId(R.string.token_enforcement_url, Utils.normalizeDiPrefix(info.fIID), info.companyId)
    }

    override fun getResponseHandler(body: String?): ResponseHandler {
        return TokenEnforcementParser()
    }

    @Throws(UnknownHostException::class, GWSecurityException::class, SecureVaultException::class)
    override fun getRequestHeaders(): Map<String, String> {
        val map = super.getRequestHeaders()
        addBMAHeaders(map)
        map[Utils.getStringForId(R.string.accept)] = "application/json"
        return map
    }
}
