package com.banking.bankinglibrary.model.request

import app.auth.parsers.ResponseHandler
import app.auth.parsers.RemoteDepositsParser
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException
import com.banking.bankinglibrary.utils.Utils
import com.intuit.security.SecureVaultException
import java.net.UnknownHostException

class RDCGetRemoteDepositsRequest : GatewayServiceRequest() {

    init {
        setMethodType(2)
        setContentType("application/json")
    }

    override fun getURL(): String {
        val info = mBaseInfoObj as RDCGetRemoteDepositsInfoObj
        return mStrBaseUrl + Utils.getStringForId(R.string.rdc_remote_deposits_url, Utils.normalizeDiPrefix(Utils.getStringOrNull(R.string.fiid)), info.productUserGuid)
    }

    override fun getResponseHandler(body: String?): ResponseHandler {
        return RemoteDepositsParser()
    }

    @Throws(UnknownHostException::class, GWSecurityException::class, SecureVaultException::class)
    override fun getRequestHeaders(): Map<String, String> {
        val map = super.getRequestHeaders()
        addBMAHeaders(map)
        map[Utils.getStringForId(R.string.accept)] = "application/json"
        return map
    }
}
