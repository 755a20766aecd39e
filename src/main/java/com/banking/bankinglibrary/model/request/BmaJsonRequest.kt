package com.banking.bankinglibrary.model.request

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException
import com.banking.bankinglibrary.utils.Utils
import com.intuit.security.SecureVaultException
import java.net.UnknownHostException

/**
 * A JSON request to the gateway with the business (BMA) headers and a JSON Accept entry.
 */
abstract class BmaJsonRequest(methodType: Int) : GatewayServiceRequest() {

    init {
        setMethodType(methodType)
        setContentType("application/json")
    }

    @Throws(UnknownHostException::class, GWSecurityException::class, SecureVaultException::class)
    override fun getRequestHeaders(): Map<String, String> {
        val map = super.getRequestHeaders()
        addBMAHeaders(map)
        map[Utils.getStringForId(R.string.accept)] = "application/json"
        return map
    }
}
