package com.banking.bankinglibrary.model.request

import app.auth.parsers.ResponseHandler
import app.network.TinAccountsParser
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.TINAccountsInfoObj
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException
import com.banking.bankinglibrary.utils.Utils
import com.intuit.security.SecureVaultException
import java.net.UnknownHostException

class TINAccountsRequest : GatewayServiceRequest() {

    init {
        setMethodType(2)
        setContentType("application/json")
    }

    override fun getURL(): String {
        val info = mBaseInfoObj as TINAccountsInfoObj
        return mStrBaseUrl + Utils.getStringForId(R.string.tin_accounts_url, Utils.normalizeDiPrefix(info.fIID), info.fICustomerId)
    }

    override fun getResponseHandler(body: String?): ResponseHandler {
        return TinAccountsParser()
    }

    @Throws(UnknownHostException::class, GWSecurityException::class, SecureVaultException::class)
    override fun getRequestHeaders(): Map<String, String> {
        val map = super.getRequestHeaders()
        addBMAHeaders(map)
        map[Utils.getStringForId(R.string.accept)] = "application/json"
        return map
    }
}
