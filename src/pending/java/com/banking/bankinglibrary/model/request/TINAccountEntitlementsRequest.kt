package com.banking.bankinglibrary.model.request

import app.auth.parsers.ResponseHandler
import app.network.TinAccountEntitlementsParser
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.TINAccountEntitlementsInfoObj
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException
import com.banking.bankinglibrary.utils.Utils
import com.intuit.security.SecureVaultException
import java.net.UnknownHostException

class TINAccountEntitlementsRequest : GatewayServiceRequest() {

    init {
        setMethodType(2)
        setContentType("application/json")
    }

    override fun getURL(): String {
        val info = mBaseInfoObj as TINAccountEntitlementsInfoObj
        return mStrBaseUrl + Utils.getStringForId(R.string.tin_account_entitlements_url, Utils.normalizeDiPrefix(info.fIID), info.fICustomerId)
    }

    override fun getResponseHandler(body: String?): ResponseHandler {
        return TinAccountEntitlementsParser()
    }

    @Throws(UnknownHostException::class, GWSecurityException::class, SecureVaultException::class)
    override fun getRequestHeaders(): Map<String, String> {
        val map = super.getRequestHeaders()
        addBMAHeaders(map)
        map[Utils.getStringForId(R.string.accept)] = "application/json"
        return map
    }
}
